package com.obberel.service.libs.pay;

/**
 * The same order as thirdparty.pay.AliPayOrder, under the name this package's callers use.
 */
public class AliPayOrder extends com.obberel.service.thirdparty.pay.AliPayOrder {
}
