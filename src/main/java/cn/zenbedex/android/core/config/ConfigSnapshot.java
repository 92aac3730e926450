package cn.zenbedex.android.core.config;

import cn.zenbedex.android.core.annotation.MemberAlias;
import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigSnapshot implements Serializable {

    @MemberAlias(value = "M50")
    Payload m50;
    @MemberAlias(value = "M51")
    Payload m51;
    @MemberAlias(value = "M52")
    Payload m52;
    @MemberAlias(value = "M53")
    Payload m53;
    @MemberAlias(value = "M54")
    Payload m54;
    @MemberAlias(value = "M55")
    Payload m55;
    @MemberAlias(value = "M56")
    Payload m56;
    @MemberAlias(value = "M57")
    Payload m57;
    @MemberAlias(value = "M58")
    Payload m58;
    @MemberAlias(value = "M60")
    Payload m60;
    @MemberAlias(value = "M61")
    Payload m61;
    @MemberAlias(value = "M62")
    Payload m62;
    @MemberAlias(value = "M63")
    Payload m63;
    @MemberAlias(value = "M64")
    Payload m64;
    @MemberAlias(value = "M65")
    Payload m65;
    @MemberAlias(value = "M66")
    Payload m66;
    @MemberAlias(value = "M67")
    Payload m67;
    @MemberAlias(value = "M68")
    Payload m68;
    @MemberAlias(value = "M69")
    Payload m69;
    @MemberAlias(value = "M70")
    Payload m70;
    @MemberAlias(value = "M71")
    Payload m71;
    @MemberAlias(value = "M72")
    Payload m72;
    @MemberAlias(value = "M73")
    Payload m73;
    @MemberAlias(value = "M74")
    Payload m74;
    @MemberAlias(value = "M75")
    Payload m75;
    @MemberAlias(value = "M76")
    Payload m76;
    @MemberAlias(value = "M77")
    Payload m77;
    @MemberAlias(value = "M78")
    Payload m78;
    @MemberAlias(value = "M79")
    Payload m79;
    @MemberAlias(value = "M80")
    Payload m80;
    @MemberAlias(value = "M82")
    Payload m82;
    @MemberAlias(value = "M83")
    Payload m83;
    @MemberAlias(value = "M84")
    Payload m84;
    @MemberAlias(value = "M85")
    Payload m85;
    @MemberAlias(value = "M86")
    Payload m86;
    @MemberAlias(value = "M87")
    Payload m87;
    @MemberAlias(value = "M88")
    Payload m88;
    @MemberAlias(value = "M90")
    Payload m90;
    @MemberAlias(value = "M91")
    Payload m91;
    @MemberAlias(value = "M92")
    Payload m92;
    @MemberAlias(value = "M93")
    Payload m93;
    @MemberAlias(value = "M96")
    Payload m96;
    @MemberAlias(value = "M97")
    Payload m97;
    @MemberAlias(value = "M98")
    Payload m98;
    @MemberAlias(value = "M100")
    Payload m100;
    @MemberAlias(value = "M101")
    Payload m101;
    @MemberAlias(value = "M102")
    Payload m102;
    @MemberAlias(value = "M103")
    Payload m103;
    @MemberAlias(value = "M104")
    Payload m104;
    @MemberAlias(value = "M105")
    Payload m105;
    @MemberAlias(value = "M106")
    Payload m106;
    @MemberAlias(value = "M107")
    Payload m107;
    @MemberAlias(value = "M108")
    Payload m108;
    @MemberAlias(value = "M109")
    Payload m109;
    @MemberAlias(value = "M110")
    Payload m110;
    @MemberAlias(value = "M111")
    Payload m111;
    @MemberAlias(value = "M112")
    Payload m112;
    @MemberAlias(value = "M113")
    Payload m113;
    @MemberAlias(value = "M114")
    Payload m114;
    @MemberAlias(value = "M116")
    Payload m116;
    @MemberAlias(value = "M134")
    Payload m134;
    @MemberAlias(value = "M138")
    Payload m138;
    @MemberAlias(value = "M146")
    Payload m146;

    @MemberAlias(value = "M0")
    Payload m0;
    @MemberAlias(value = "M1")
    Payload m1;
    @MemberAlias(value = "M2")
    Payload m2;
    @MemberAlias(value = "M3")
    Payload m3;
    @MemberAlias(value = "M4")
    Payload m4;
    @MemberAlias(value = "M5")
    Payload m5;
    @MemberAlias(value = "M6")
    Payload m6;
    @MemberAlias(value = "M7")
    Payload m7;
    @MemberAlias(value = "M8")
    Payload m8;
    @MemberAlias(value = "M9")
    Payload m9;
    @MemberAlias(value = "M10")
    Payload m10;
    @MemberAlias(value = "M11")
    Payload m11;
    @MemberAlias(value = "M12")
    Payload m12;
    @MemberAlias(value = "M13")
    Payload m13;
    @MemberAlias(value = "M14")
    Payload m14;
    @MemberAlias(value = "M15")
    Payload m15;
    @MemberAlias(value = "M16")
    Payload m16;
    @MemberAlias(value = "M17")
    Payload m17;
    @MemberAlias(value = "M18")
    Payload m18;
    @MemberAlias(value = "M19")
    Payload m19;
    @MemberAlias(value = "M20")
    Payload m20;
    @MemberAlias(value = "M21")
    Payload m21;
    @MemberAlias(value = "M22")
    Payload m22;
    @MemberAlias(value = "M23")
    Payload m23;
    @MemberAlias(value = "M24")
    Payload m24;
    @MemberAlias(value = "M25")
    Payload m25;
    @MemberAlias(value = "M26")
    Payload m26;
    @MemberAlias(value = "M27")
    Payload m27;
    @MemberAlias(value = "M28")
    Payload m28;
    @MemberAlias(value = "M29")
    Payload m29;
    @MemberAlias(value = "M30")
    Payload triple;
    @MemberAlias(value = "M31")
    Payload m31;
    @MemberAlias(value = "M32")
    Payload m32;
    @MemberAlias(value = "M33")
    Payload m33;
    @MemberAlias(value = "M34")
    Payload m34;
    @MemberAlias(value = "M35")
    Payload m35;
    @MemberAlias(value = "M36")
    Payload m36;
    @MemberAlias(value = "M37")
    Payload m37;
    @MemberAlias(value = "M38")
    Payload m38;
    @MemberAlias(value = "M39")
    Payload m39;
    @MemberAlias(value = "M40")
    Payload m40;
    @MemberAlias(value = "M41")
    Payload m41;
    @MemberAlias(value = "M42")
    Payload m42;
    @MemberAlias(value = "M43")
    Payload m43;
    @MemberAlias(value = "M44")
    Payload m44;
    @MemberAlias(value = "M45")
    Payload m45;
    @MemberAlias(value = "M46")
    Payload m46;
    @MemberAlias(value = "M47")
    Payload m47;
    @MemberAlias(value = "M48")
    Payload m48;
    @MemberAlias(value = "M49")
    Payload m49;
    @MemberAlias(value = "M800")
    Payload m800;
    @MemberAlias(value = "M801")
    Payload m801;

    @MemberAlias(value = "M200")
    Payload m200;
    @MemberAlias(value = "M201")
    Payload m201;
    @MemberAlias(value = "M202")
    Payload m202;
    @MemberAlias(value = "M206")
    Payload m206;

    
    private Payload copyAsInt(Payload payload) {
        Payload result = new Payload();
        result.name = payload.name;
        result.enabled = payload.enabled;
        try {
            result.value = Integer.parseInt((String) payload.value);
        } catch (Throwable e) {
            result.value = -1;
        }
        return result;
    }
    
    private Payload copyAsLong(Payload payload) {
        Payload result = new Payload();
        result.name = payload.name;
        result.enabled = payload.enabled;
        try {
            result.value = Long.parseLong((String) payload.value);
        } catch (Throwable e) {
            result.value = -1L;
        }
        return result;
    }
    
    // Splits the supplier's string into `length` payloads; they stay disabled if the part count differs.
    private Map readValues(ThrowingSupplier supplier, int length) {
        Map values = new HashMap();

        for (int i = 0; i < length; ++i) {
            Payload emptyPayload = new Payload();
            emptyPayload.enabled = false;
            values.put(i, emptyPayload);
        }

        try {
            long startTime = System.currentTimeMillis();
            String plain = (String) supplier.get();
            long endTime = System.currentTimeMillis();
            String[] arr = plain.split(decode("", 53), -2);

            if (arr.length != length) return values;

            for (int i = 0; i < length; ++i) {
                Payload payload = (Payload) values.get(i);
                payload.value = arr[i];
                payload.enabled = true;

                values.put(i, payload);
            }
        } catch (Throwable e) {
            for (int i = 0; i < length; ++i) {
                Payload payload = (Payload) values.get(i);
                payload.enabled = false;
                payload.name = "";
                values.put(i, payload);
            }
        }

        return values;

    }
    
    private Payload readValue(ThrowingSupplier supplier) {
        Payload payload = new Payload();

        try {
            long startTime = System.currentTimeMillis();
            payload.value = supplier.get();
            payload.enabled = true;
            long endTime = System.currentTimeMillis();

        } catch (Throwable e) {
            payload.enabled = false;
            payload.name = CollectorError.catchErr(e).toString();
        }

        return payload;
    }

    public void loadTriple(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 3);
        m72 = copyAsLong((Payload) values.get(0));
        m73 = (Payload) values.get(1);
        m74 = (Payload) values.get(2);
    }

    public void loadSeven(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 7);
        m67 = (Payload) values.get(0);
        m68 = (Payload) values.get(1);
        m69 = (Payload) values.get(2);
        m70 = (Payload) values.get(3);
        m71 = (Payload) values.get(4);
        m79 = (Payload) values.get(5);
        m80 = (Payload) values.get(6);
    }

    public void loadM98(ThrowingSupplier supplier) {
        m98 = readValue(supplier);
    }

    public void loadM51(ThrowingSupplier supplier) {
        m51 = readValue(supplier);
        HelperJNI.exprot(11, -1);
    }

    public void loadM114(ThrowingSupplier supplier) {
        m114 = readValue(supplier);
    }

    public void loadM77ToM78(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 2);
        m77 = copyAsLong((Payload) values.get(0));
        m78 = copyAsLong((Payload) values.get(1));
    }

    public void loadM36(ThrowingSupplier supplier) {
        m36 = readValue(supplier);
    }

    public void loadM86(ThrowingSupplier supplier) {
        m86 = readValue(supplier);
    }

    public int loadM90(ThrowingSupplier supplier) {
        m90 = readValue(supplier);
        return 0;
    }

    public void loadM96(ThrowingSupplier supplier) {
        m96 = readValue(supplier);
    }

    public void loadM60(ThrowingSupplier supplier) {
        m60 = readValue(supplier);
    }

    public void loadM801(ThrowingSupplier supplier) {
        m801 = readValue(supplier);
    }

    public void loadM15ToM27(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 13);
        m15 = (Payload) values.get(0);
        m16 = (Payload) values.get(1);
        m17 = (Payload) values.get(2);
        m18 = (Payload) values.get(3);
        m19 = (Payload) values.get(4);
        m20 = (Payload) values.get(5);
        m21 = (Payload) values.get(6);
        m22 = (Payload) values.get(7);
        m23 = (Payload) values.get(8);
        m24 = (Payload) values.get(9);
        m25 = (Payload) values.get(10);
        m26 = (Payload) values.get(11);
        m27 = (Payload) values.get(12);
    }

    public void loadM84(ThrowingSupplier supplier) {
        m84 = readValue(supplier);
    }

    public void loadM106(ThrowingSupplier supplier) {
        m106 = readValue(supplier);
    }

    public void loadM102(ThrowingSupplier supplier) {
        m102 = readValue(supplier);
    }

    public void loadM92(ThrowingSupplier supplier) {
        m92 = readValue(supplier);
    }

    public void loadM35(ThrowingSupplier supplier) {
        m35 = readValue(supplier);
    }

    public void loadM111(ThrowingSupplier supplier) {
        m111 = readValue(supplier);
    }

    public void loadM97(ThrowingSupplier supplier) {
        m97 = readValue(supplier);
    }

    public void loadM56ToM58(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 3);

        m57 = (Payload) values.get(0);
        m56 = (Payload) values.get(1);
        m58 = (Payload) values.get(2);
    }

    public void loadM54(ThrowingSupplier supplier) {
        m54 = readValue(supplier);
    }

    public void loadM52(ThrowingSupplier supplier) {
        m52 = readValue(supplier);
    }

    public void loadM201ToM202(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 2);
        m201 = (Payload) values.get(0);
        m202 = (Payload) values.get(1);
    }

    public void loadM109(ThrowingSupplier supplier) {
        m109 = readValue(supplier);
    }

    public void loadM47(ThrowingSupplier supplier) {
        m47 = readValue(supplier);
    }

    public void loadM50(ThrowingSupplier supplier) {
        m50 = readValue(supplier);
    }

    public void loadM112ToM113(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 2);
        m112 = (Payload) values.get(0);
        m113 = (Payload) values.get(1);
    }

    public void loadM40ToM41(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 2);
        m40 = (Payload) values.get(0);
        m41 = (Payload) values.get(1);
    }

    public void loadM4ToM110(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 12);
        m4 = copyAsInt((Payload) values.get(0));
        m5 = (Payload) values.get(1);
        m6 = (Payload) values.get(2);
        m7 = (Payload) values.get(3);
        m8 = (Payload) values.get(4);
        m9 = (Payload) values.get(5);
        m10 = (Payload) values.get(6);
        m11 = (Payload) values.get(7);
        m12 = (Payload) values.get(8);
        m13 = (Payload) values.get(9);
        m14 = (Payload) values.get(10);
        m110 = (Payload) values.get(11);
    }

    public void loadM55(ThrowingSupplier supplier) {
        m55 = readValue(supplier);
    }

    public void loadM134(ThrowingSupplier supplier) {
        m134 = readValue(supplier);
    }

    public int loadM87(ThrowingSupplier supplier) {
        m87 = readValue(supplier);
        return 0;
    }

    public void loadM34(ThrowingSupplier supplier) {
        m34 = readValue(supplier);
    }

    public void loadM85(ThrowingSupplier supplier) {
        m85 = readValue(supplier);
    }

    public void loadM42ToM44(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 3);
        m42 = copyAsLong((Payload) values.get(0));
        m43 = copyAsLong((Payload) values.get(1));
        m44 = copyAsLong((Payload) values.get(2));
    }

    public void loadM39(ThrowingSupplier supplier) {
        m39 = readValue(supplier);
    }

    public void loadM104(ThrowingSupplier supplier) {
        m104 = readValue(supplier);
    }

    public void loadM37ToM38(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 2);
        m37 = (Payload) values.get(0);
        m38 = (Payload) values.get(1);
    }

    public int loadM200(ThrowingSupplier supplier) {
        m200 = readValue(supplier);
        return 0;
    }

    public void loadM107(ThrowingSupplier supplier) {
        m107 = readValue(supplier);
    }

    public void loadM108(ThrowingSupplier supplier) {
        m108 = readValue(supplier);
    }

    public void loadM103(ThrowingSupplier supplier) {
        m103 = readValue(supplier);
    }

    public void loadM105(ThrowingSupplier supplier) {
        m105 = readValue(supplier);
    }

    public void loadM53(ThrowingSupplier supplier) {
        m53 = readValue(supplier);
    }

    public void loadM91(ThrowingSupplier supplier) {
        m91 = readValue(supplier);
    }

    public void loadM46(ThrowingSupplier supplier) {
        m46 = readValue(supplier);
    }

    public void loadM93(ThrowingSupplier supplier) {
        m93 = readValue(supplier);
    }

    public void loadM88(ThrowingSupplier supplier) {
        m88 = readValue(supplier);
    }

    public void loadM45(ThrowingSupplier supplier) {
        m45 = readValue(supplier);
    }

    public void loadM206(ThrowingSupplier supplier) {
        m206 = readValue(supplier);
    }

    public void loadM75ToM76(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 2);
        m75 = copyAsLong((Payload) values.get(0));
        m76 = copyAsLong((Payload) values.get(1));
    }

    public void loadM82(ThrowingSupplier supplier) {
        m82 = readValue(supplier);
    }

    public void loadM48(ThrowingSupplier supplier) {
        m48 = readValue(supplier);
    }

    public void loadM116(ThrowingSupplier supplier) {
        m116 = readValue(supplier);
    }

    public void loadM100(ThrowingSupplier supplier) {
        m100 = readValue(supplier);
    }

    public void loadM28ToM33(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 6);

        m28 = (Payload) values.get(0);
        m29 = (Payload) values.get(1);
        triple = (Payload) values.get(2);
        m31 = (Payload) values.get(3);
        m32 = copyAsInt((Payload) values.get(4));
        m33 = copyAsInt((Payload) values.get(5));
    }

    public void loadM49(ThrowingSupplier supplier) {
        m49 = readValue(supplier);
    }

    public void loadM64ToM66(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 3);
        m65 = copyAsInt((Payload) values.get(0));
        m64 = (Payload) values.get(1);
        m66 = copyAsInt((Payload) values.get(2));
    }

    public void loadM146(ThrowingSupplier supplier) {
        m146 = readValue(supplier);
    }

    public void loadM138(ThrowingSupplier supplier) {
        m138 = readValue(supplier);
    }

    public void loadM61ToM63(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 3);
        m61 = (Payload) values.get(0);
        m62 = (Payload) values.get(1);
        m63 = copyAsInt((Payload) values.get(2));
    }

    public void loadM101(ThrowingSupplier supplier) {
        m101 = readValue(supplier);
    }

    public int loadM2(ThrowingSupplier supplier) {
        m2 = readValue(supplier);
        return 0;
    }

    public int loadM3AndM83(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 2);
        m3 = (Payload) values.get(0);
        m83 = copyAsInt((Payload) values.get(1));
        return 0;
    }

    public int loadM0ToM1(ThrowingSupplier supplier) {
        Map values = readValues(supplier, 2);

        m0 = (Payload) values.get(0);
        m1 = (Payload) values.get(1);
        return 0;
    }

    public void setM800(Payload payload) {
        m800 = payload;
    }

    // Turns a hex-encoded, XOR-chained string back into text.
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();

            byte[] bytes = new byte[length];

            for (int i = 0; i < length; ++i) {
                String lookup = "";
                bytes[i] = (byte) (lookup.indexOf(chars[i * 2]) << 4 | lookup.indexOf(chars[i * 2 + 1]));
            }

            byte mask = (byte) (key ^ 50);
            bytes[0] ^= 97;
            byte previous = bytes[0];

            for (int i = 1; i < length; ++i) {
                byte current = bytes[i];
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
