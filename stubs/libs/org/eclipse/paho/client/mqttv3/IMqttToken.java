// Stand-in for the Paho MQTT IMqttToken bundled inside the Yunba push SDK jar (not served): the
// SDK's copy adds getAlias(), which the served Paho client lacks.
package org.eclipse.paho.client.mqttv3;

public interface IMqttToken {

    /** The alias that a setAlias call set. */
    String getAlias();
}
