/*
 * Event with no payload; only its type carries meaning.
 */
package com.tortelin.zalbezo.ui.main.event;

public class ShowMineEvent {
    public ShowMineEvent(){}
}
