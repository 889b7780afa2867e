package com.qq.e.comm.pi;

import java.util.Map;

/**
 * Stand-in for the GDT ad SDK's bidding notice interface.
 */
public interface IBidding {
    void sendWinNotification(Map<String, Integer> map);

    void sendLossNotification(Map<String, Integer> map);
}
