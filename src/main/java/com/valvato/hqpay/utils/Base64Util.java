package com.valvato.hqpay.utils;

public class Base64Util {
}
