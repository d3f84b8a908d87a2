// Stand-in for the ad SDK's error value.
package com.qq.e.comm.util;

public class AdError {
}
