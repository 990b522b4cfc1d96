// Stand-in for the Yunmi IoT SDK's BLE mesh layer (com.mimemex.iot.bluetooth.sub.mesh), which no registry serves:
// the reply a node gives to a model-publication request (its name is an event type).
package com.mimemex.iot.bluetooth.sub.mesh.core.message.config;

public class ModelPublicationStatusMessage {
}
