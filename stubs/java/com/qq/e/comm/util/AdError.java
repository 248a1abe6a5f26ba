// Stand-in for the YLH (Tencent GDT, com.qq.e) ad SDK, which no registry here serves: only what the app calls.
package com.qq.e.comm.util;

public class AdError {
}
