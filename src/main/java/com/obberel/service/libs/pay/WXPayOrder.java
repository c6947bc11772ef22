package com.obberel.service.libs.pay;

/**
 * The same order as thirdparty.pay.WXPayOrder, under the name this package's callers use.
 */
public class WXPayOrder extends com.obberel.service.thirdparty.pay.WXPayOrder {
}
