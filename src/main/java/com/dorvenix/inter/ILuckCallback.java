package com.dorvenix.inter;

public interface ILuckCallback {
    /** Called once the wheel has stopped on slot index. */
    void turnCallback(int index);
}
