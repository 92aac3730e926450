/*
 * Describes one shopping-cart line: goods details, stock limits, warehouse, status and error
 * codes, all held as strings except the boolean CHECK_ONE_GOODS. Identity is defined by equals and
 * hashCode over USER_ID, GOODS_ID, REC_ID and WID only. These are read through getters that
 * replace null with "" for the ids and with "1" for WID. So a null id equals an empty one, and a
 * null WID equals "1". Any other field can change without affecting equality or hash. However,
 * changing one of those four while the object is in a HashSet or is a HashMap key alters its hash,
 * and the set or map can no longer find it.
 */
package com.valvato.app.gearbest.mode;

public class CartGoods {

    /**
     * 是否为预售商品：1，预售；0，非预售。
     */
    private String IS_PRESALE;

    /**
     * 商品类型(0:普通商品;  1:主体商品; 2:礼品商品)
     */
    private String GOODS_CATEGORY_TYPE;

    /**
     * 购物车记录主键ID
     */
    private String ID;

    /**
     * 灯窗弹出，对话框使用的可用库存
     */
    private String DIALOG_AV_NUMBER;

    /**
     * 用户ID
     */
    private String USER_ID;

    /**
     * 商品ID
     */
    private String GOODS_ID;

    /**
     * 商品图片
     */
    private String GOODS_IMG;

    /**
     * 商品名称
     */
    private String GOODS_NAME;

    /**
     * 商品价格
     */
    private String SHOP_PRICE;

    /**
     * 预留字段，过程中状态字段;
     */
    private String FITTING_PRICE;

    /**
     * 可用库存
     */
    private String QTY;

    /**
     * 商品限制(区域限制最多数量)
     */
    private String MAXQTY;

    /**
     * 颜色
     */
    private String COLOR;

    /**
     * 尺寸
     */
    private String SIZE;

    /**
     * 数据库变更时间
     */
    private String LAST_MODIFYED_TIME;

    //批量标记，后期删除，用户移动至收藏夹的时候，显示选中效果
    private boolean CHECK_ONE_GOODS;

    /**
     * 1:删除，2:收藏取消，提示弹窗,3：登录弹窗，
     */
    private String STATUS;

    /**
     * 购物车记录主键ID
     */
    private String REC_ID;

    /**
     * 1： 收藏， 0：未收藏
     */
    private String IS_COLLECT;

    /**
     *  发货仓库(0:亚洲仓；1:欧洲仓;2:美国仓)
     */
    private String WID;

    /**
     * 发货区域
     */
    private String WAREHOUSE;

    /**
     * 弹窗头部显示的错误提示类型，最大值255-商品不全支持单次购买，点击checkout按钮，则过滤掉255；
     */
    private String ERROR_TYPE;

    /**
     * PARENT_ID is only stored and printed. It plays no part in equality.
     */
    private String PARENT_ID;

    public String getIS_PRESALE() {
        return IS_PRESALE;
    }

    public void setIS_PRESALE(String IS_PRESALE) {
        this.IS_PRESALE = IS_PRESALE;
    }

    public String getGOODS_CATEGORY_TYPE() {
        return GOODS_CATEGORY_TYPE;
    }

    public void setGOODS_CATEGORY_TYPE(String GOODS_CATEGORY_TYPE) {
        this.GOODS_CATEGORY_TYPE = GOODS_CATEGORY_TYPE;
    }

    /**
     * Returns ID raw, which may be null. Unlike REC_ID, ID is not used by equals or hashCode.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
    public String getDIALOG_AV_NUMBER() {
        return DIALOG_AV_NUMBER;
    }

    public void setDIALOG_AV_NUMBER(String DIALOG_AV_NUMBER) {
        this.DIALOG_AV_NUMBER = DIALOG_AV_NUMBER;
    }

    /**
     * Returns "" instead of null so that equals and hashCode can call equals and hashCode on the
     * result without a null check. As a result, an unset user id matches an empty one.
     */
    public String getUSER_ID() {
        if (USER_ID == null) {
            return "";
        }
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    /**
     * Same null-to-"" rule as getUSER_ID, applied to the goods id.
     */
    public String getGOODS_ID() {
        if (GOODS_ID == null) {
            return "";
        }
        return GOODS_ID;
    }

    public void setGOODS_ID(String GOODS_ID) {
        this.GOODS_ID = GOODS_ID;
    }

    public String getGOODS_IMG() {
        return GOODS_IMG;
    }

    public void setGOODS_IMG(String GOODS_IMG) {
        this.GOODS_IMG = GOODS_IMG;
    }

    public String getGOODS_NAME() {
        return GOODS_NAME;
    }

    public void setGOODS_NAME(String GOODS_NAME) {
        this.GOODS_NAME = GOODS_NAME;
    }

    public String getSHOP_PRICE() {
        return SHOP_PRICE;
    }

    public void setSHOP_PRICE(String SHOP_PRICE) {
        this.SHOP_PRICE = SHOP_PRICE;
    }

    public String getFITTING_PRICE() {
        return FITTING_PRICE;
    }

    public void setFITTING_PRICE(String FITTING_PRICE) {
        this.FITTING_PRICE = FITTING_PRICE;
    }

    public String getQTY() {
        return QTY;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public String getMAXQTY() {
        return MAXQTY;
    }

    public void setMAXQTY(String MAXQTY) {
        this.MAXQTY = MAXQTY;
    }

    public String getCOLOR() {
        return COLOR;
    }

    public void setCOLOR(String COLOR) {
        this.COLOR = COLOR;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    public String getLAST_MODIFYED_TIME() {
        return LAST_MODIFYED_TIME;
    }

    public void setLAST_MODIFYED_TIME(String LAST_MODIFYED_TIME) {
        this.LAST_MODIFYED_TIME = LAST_MODIFYED_TIME;
    }

    public boolean isCHECK_ONE_GOODS() {
        return CHECK_ONE_GOODS;
    }

    public void setCHECK_ONE_GOODS(boolean CHECK_ONE_GOODS) {
        this.CHECK_ONE_GOODS = CHECK_ONE_GOODS;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * REC_ID, not ID, is the record key used for identity, and here null is returned as "".
     */
    public String getREC_ID() {
        if (REC_ID == null) {
            return "";
        }
        return REC_ID;
    }

    public void setREC_ID(String REC_ID) {
        this.REC_ID = REC_ID;
    }

    public String getERROR_TYPE() {
        return ERROR_TYPE;
    }

    public void setERROR_TYPE(String ERROR_TYPE) {
        this.ERROR_TYPE = ERROR_TYPE;
    }

    public String getIS_COLLECT() {
        return IS_COLLECT;
    }

    public void setIS_COLLECT(String IS_COLLECT) {
        this.IS_COLLECT = IS_COLLECT;
    }

    /**
     * A missing WID reads as "1" rather than "". So an item with WID null and an item with WID "1"
     * compare equal and hash alike when the other three keys match. The field itself still holds
     * null, so toString shows WID='null'.
     */
    public String getWID() {
        if (WID == null) {
            return "1";
        }
        return WID;
    }

    public void setWID(String WID) {
        this.WID = WID;
    }

    public String getWAREHOUSE() {
        return WAREHOUSE;
    }

    public void setWAREHOUSE(String WAREHOUSE) {
        this.WAREHOUSE = WAREHOUSE;
    }

    public String getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(String PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    /**
     * Prints the raw fields, not the getters, so null values show as 'null' without the defaults
     * the getters apply.
     */
    @Override
    public String toString() {
        return "CartGoods{" +
                "CHECK_ONE_GOODS=" + CHECK_ONE_GOODS +
                ", ID='" + ID + '\'' +
                ", USER_ID='" + USER_ID + '\'' +
                ", GOODS_ID='" + GOODS_ID + '\'' +
                ", GOODS_IMG='" + GOODS_IMG + '\'' +
                ", GOODS_NAME='" + GOODS_NAME + '\'' +
                ", SHOP_PRICE='" + SHOP_PRICE + '\'' +
                ", FITTING_PRICE='" + FITTING_PRICE + '\'' +
                ", QTY='" + QTY + '\'' +
                ", MAXQTY='" + MAXQTY + '\'' +
                ", COLOR='" + COLOR + '\'' +
                ", SIZE='" + SIZE + '\'' +
                ", LAST_MODIFYED_TIME='" + LAST_MODIFYED_TIME + '\'' +
                ", STATUS='" + STATUS + '\'' +
                ", REC_ID='" + REC_ID + '\'' +
                ", IS_COLLECT='" + IS_COLLECT + '\'' +
                ", WID='" + WID + '\'' +
                ", WAREHOUSE='" + WAREHOUSE + '\'' +
                ", DIALOG_AV_NUMBER='" + DIALOG_AV_NUMBER + '\'' +
                ", ERROR_TYPE='" + ERROR_TYPE + '\'' +
                ", IS_PRESALE='" + IS_PRESALE + '\'' +
                ", GOODS_CATEGORY_TYPE='" + GOODS_CATEGORY_TYPE + '\'' +
                ", PARENT_ID='" + PARENT_ID + '\'' +
                '}';
    }

    /**
     * Compares only the four key getters. Price, quantity, colour, size, status and the check flag
     * are ignored, so two lines differing only in QTY are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass is never equal to a plain
        // CartGoods, even when all four keys match.
        if (o == null || getClass() != o.getClass()) return false;

        CartGoods cartGoods = (CartGoods) o;
        // The keys are checked in order: user, goods, record, then warehouse. The first mismatch
        // returns false.
        if (!getUSER_ID().equals(cartGoods.getUSER_ID())) return false;
        if (!getGOODS_ID().equals(cartGoods.getGOODS_ID())) return false;
        if (!getREC_ID().equals(cartGoods.getREC_ID())) return false;
        return getWID().equals(cartGoods.getWID());
    }

    /**
     * Built from the same four getters as equals, so equal objects always produce equal hashes.
     * Any int overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        // Example with every key unset: USER_ID, GOODS_ID and REC_ID read as "" with hash 0, and
        // WID reads as "1" with hash 49. The result is 31*(31*(31*0+0)+0)+49 = 49.
        int result = getUSER_ID().hashCode();
        result = 31 * result + getGOODS_ID().hashCode();
        result = 31 * result + getREC_ID().hashCode();
        result = 31 * result + getWID().hashCode();
        return result;
    }
}
