package com.tortelin.mylibrary.protocol.impl.tool;

import java.io.Serializable;

/**
 * Parameters of the AIVoice bridge call: it takes none; the page sends an empty object.
 */
public class AIVoiceParam implements Serializable {
}
