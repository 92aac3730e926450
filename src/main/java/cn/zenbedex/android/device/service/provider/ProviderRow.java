package cn.zenbedex.android.device.service.provider;

/**
 * +provider row
 */
class ProviderRow {
    String value;
    int version;
    long timestamp;
    final ProviderCollector pc;

    ProviderRow(ProviderCollector stat) {
        pc = stat;
    }
}
