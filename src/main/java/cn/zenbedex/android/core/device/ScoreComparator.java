package cn.zenbedex.android.core.device;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        int result = 0;
        if ((Integer) EncryptedDeviceIdStore.candidateCounts.get(o) < (Integer) EncryptedDeviceIdStore.candidateCounts.get(t1)) {
            result = 1;

        } else if (EncryptedDeviceIdStore.candidateCounts.get(o) == EncryptedDeviceIdStore.candidateCounts.get(t1)) {
            result = 0;

        } else {
            result = -1;

        }
        return result;
    }

}
