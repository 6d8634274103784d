/*
 * Stand-in for IgaWorks' commerce constants, which can't be had here.
 */
package com.igaworks.commerce;

public class IgawCommerce {
    public enum Currency {
        KR_KRW
    }

    public enum IgawPaymentMethod {
        MobilePayment
    }
}
