/*
 * Marker interface with no methods; WvrDeviceManager only stores an instance of it.
 */
package hsl.p2pipcam.manager.listener;

public interface SwitchListener {
}
