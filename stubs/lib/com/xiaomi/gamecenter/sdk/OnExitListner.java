// Stand-in for the Xiaomi game-centre SDK: exit dialog callback (the SDK spells it so).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
