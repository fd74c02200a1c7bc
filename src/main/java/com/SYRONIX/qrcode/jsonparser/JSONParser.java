package com.SYRONIX.qrcode.jsonparser;

/**
 * Parser object that TwitterPage creates before it loads the feed; the feed itself is read with
 * org.json there, so this object carries no state and no methods are called on it.
 */
public class JSONParser {
}
