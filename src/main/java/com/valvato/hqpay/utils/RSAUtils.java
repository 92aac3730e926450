package com.valvato.hqpay.utils;

public class RSAUtils {
}
