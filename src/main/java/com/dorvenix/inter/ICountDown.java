package com.dorvenix.inter;

public interface ICountDown {
    /** Called on each tick with the ms left, and with 0 at the end. */
    void getCurMS(double ms);
}
