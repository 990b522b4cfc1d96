package com.torsavio.nfc.utils;

/**
 * NDef records of specific formats uses different implementation of this interfae.
 */
public interface ParsedNdefRecord {
}
