// Stand-in for the Paho MQTT IMqttActionListener bundled inside the Yunba push SDK jar (not
// served), the listener that YunBaManager calls back.
package org.eclipse.paho.client.mqttv3;

public interface IMqttActionListener {

    void onSuccess(IMqttToken asyncActionToken);

    void onFailure(IMqttToken asyncActionToken, Throwable exception);
}
