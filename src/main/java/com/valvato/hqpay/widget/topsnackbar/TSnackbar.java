package com.valvato.hqpay.widget.topsnackbar;

public class TSnackbar {
}
