// Stand-in for the game-streaming engine (a host program, not rebuilt): a physical controller
// the engine found; -999 as device id means no device.
package com.zjrx.jyengine.input.handle;

public class GameHandle {
    private final int deviceId;
    private final String name;
    private final int productId;

    public GameHandle(int deviceId, String name, int productId) {
        this.deviceId = deviceId;
        this.name = name;
        this.productId = productId;
    }

    public int getDevicedId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public int getProductId() {
        return productId;
    }
}
