/*
 * Adjusts checkout logistics models in place. refreshLogisticsVisibility sets isShow on each
 * logistics group and mode from the cash-on-delivery choice, then makes sure one shown option is
 * marked default. It copies that choice's code, group id and recommendPriority into
 * CreateOrderActivity.seletPriceModels at the given position. filterShownLogistics builds a
 * display list holding only shown groups and modes, reading the isShow flags the refresh writes.
 * markDuplicateShops separately flags shop codes that repeat across checkout groups. Every public
 * method mutates the models it is given and returns nothing.
 */
package com.valvato.app.gearbest.model.account.manager;

import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGroupInfoModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGroupListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsGroupListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsInfoModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsModeListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutShopListModel;
import com.valvato.app.gearbest.model.cart.bean.ShopInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 结帐页物流选择相关的静态辅助工具类。
 */
public class CheckOutLogisticsHelper {

    /**
     * 先初始化一遍，所有默认配送方式都为否。
     */
    private static void resetLogisticsDefaults(List<CheckOutLogisticsGroupListModel> logisticsGroupList) {
        // Clears isDefault on every non-null group and on each of its non-null modes, so the
        // following pass can mark a single option. Null entries are skipped, but the list itself
        // must be non-null; both callers pass a list that has already been checked.
        for (int i = 0; i < logisticsGroupList.size(); i++) {
            CheckOutLogisticsGroupListModel glmd = logisticsGroupList.get(i);
            if (glmd != null) {
                List<CheckOutLogisticsModeListModel> lml = glmd.logisticsModeList;
                glmd.isDefault = 0;
                if (lml != null && lml.size() > 0) {
                    for (int j = 0; j < lml.size(); j++) {
                        CheckOutLogisticsModeListModel lmlmd = lml.get(j);
                        if (lmlmd != null) {
                            lmlmd.isDefault = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据 codType 刷新结帐页物流分组与配送方式的显示状态。
     */
    public static void refreshLogisticsVisibility(CheckOutGroupListModel groupListModel, boolean isCod, int position) {
        // Any missing level (model, logistics info, or a null or empty group list) returns before
        // any flag or stored selection changes.
        if (groupListModel == null) return;
        CheckOutLogisticsInfoModel logisticsInfo = groupListModel.logisticsInfo;
        if (logisticsInfo == null) return;
        List<CheckOutLogisticsGroupListModel> logisticsGroupList = logisticsInfo.logisticsGroupList;
        if (logisticsGroupList == null || logisticsGroupList.size() <= 0) return;
        for (int i = 0; i < logisticsGroupList.size(); i++) {
            CheckOutLogisticsGroupListModel glmd = logisticsGroupList.get(i);
            if (glmd == null) continue;
            List<CheckOutLogisticsModeListModel> lml = glmd.logisticsModeList;
            if (lml != null && lml.size() > 0) {
                boolean ifContain = false;
                for (int j = 0; j < lml.size(); j++) {
                    CheckOutLogisticsModeListModel lmlmd = lml.get(j);
                    if (lmlmd != null) {
                        int codType = lmlmd.codType;
                        // Example: with isCod true, a mode with codType 2 or 3 is shown and one
                        // with codType 1 is hidden. With isCod false, codType 1 or 2 is shown.
                        // codType 2 is shown in both cases, and any other value in neither.
                        if (isCod) {
                            lmlmd.isShow = (codType == 3 || codType == 2);
                        } else {
                            lmlmd.isShow = (codType == 1 || codType == 2);
                        }
                    }
                    // A null mode in the list is skipped here and never makes the group shown.
                    if (!ifContain && lmlmd != null) {
                        // Once a shown mode is found, the guard stops further updates, so
                        // ifContain stays true for the rest of the loop.
                        ifContain = lmlmd.isShow;
                    }
                }
                // A group that has modes is shown only when at least one of its modes is shown.
                if (ifContain) {
                    glmd.isShow = true;
                } else {
                    glmd.isShow = false;
                }
            } else {
                // A group with a null or empty mode list has nothing to check, so it is hidden
                // under cash on delivery and shown otherwise.
                if (isCod) {
                    glmd.isShow = false;
                } else {
                    glmd.isShow = true;
                }
            }
        }

        // 刷新状态
        selectDefaultLogistics(logisticsGroupList, isCod, position);
    }

    /**
     * 处理完展示的物流数据后，对数据的选中状态做刷新。
     */
    private static void selectDefaultLogistics(List<CheckOutLogisticsGroupListModel> logisticsGroupList, boolean isCod, int position) {
        // The cash-on-delivery branch looks only at modes, because refreshLogisticsVisibility
        // hides groups without modes in this case.
        if (isCod) {
            // hasGroup turns true if any shown mode is already default; the existing selection is
            // then kept untouched.
            boolean hasGroup = false;
            for (int i = 0; i < logisticsGroupList.size(); i++) {
                CheckOutLogisticsGroupListModel glmd = logisticsGroupList.get(i);
                if (glmd != null) {
                    List<CheckOutLogisticsModeListModel> lml = glmd.logisticsModeList;
                    if (lml != null && lml.size() > 0) {
                        for (int j = 0; j < lml.size(); j++) {
                            CheckOutLogisticsModeListModel lmlmd = lml.get(j);
                            if (lmlmd != null) {
                                boolean isShow = lmlmd.isShow;
                                int isDefault = lmlmd.isDefault;
                                if (isShow && isDefault == 1) {
                                    hasGroup = true;
                                }
                            }
                        }
                    }
                }
            }

            // With no shown default, defaults are cleared and the stored selection at position is
            // blanked. The first shown mode in list order then becomes default along with its
            // group, and the early return keeps the choice to one. If no mode is shown, the
            // selection stays empty.
            if (!hasGroup) {
                resetLogisticsDefaults(logisticsGroupList);
                // seletPriceModels is a static list shared with the activity, and position must be
                // a valid index into it. recommendPriority is not blanked here, so it keeps its
                // old value when nothing is selected.
                CreateOrderActivity.seletPriceModels.get(position).selectLogisticsCode = "";
                CreateOrderActivity.seletPriceModels.get(position).selectLogisticsGroupId = "";
                for (int i = 0; i < logisticsGroupList.size(); i++) {
                    CheckOutLogisticsGroupListModel glmd = logisticsGroupList.get(i);
                    if (glmd != null) {
                        List<CheckOutLogisticsModeListModel> lml = glmd.logisticsModeList;
                        if (lml != null && lml.size() > 0) {
                            for (int j = 0; j < lml.size(); j++) {
                                CheckOutLogisticsModeListModel lmlmd = lml.get(j);
                                if (lmlmd != null) {
                                    if (lmlmd.isShow) {
                                        lmlmd.isDefault = 1;
                                        glmd.isDefault = 1;
                                        CreateOrderActivity.seletPriceModels.get(position).selectLogisticsCode = lmlmd.logisticsCode;
                                        CreateOrderActivity.seletPriceModels.get(position).selectLogisticsGroupId = glmd.groupId;
                                        CreateOrderActivity.seletPriceModels.get(position).recommendPriority = glmd.recommendPriority;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The non-cash branch also counts groups without modes, because such a group can be
            // selected by its group id alone.
            boolean hasGroup = false;
            boolean hasNoGroup = false;
            for (int i = 0; i < logisticsGroupList.size(); i++) {
                CheckOutLogisticsGroupListModel glmd = logisticsGroupList.get(i);
                if (glmd != null) {
                    List<CheckOutLogisticsModeListModel> lml = glmd.logisticsModeList;
                    boolean mainIsShow = glmd.isShow;
                    int mainIsDefault = glmd.isDefault;
                    if (lml != null && lml.size() > 0) {
                        for (int j = 0; j < lml.size(); j++) {
                            CheckOutLogisticsModeListModel lmlmd = lml.get(j);
                            if (lmlmd != null) {
                                boolean isShow = lmlmd.isShow;
                                int isDefault = lmlmd.isDefault;
                                if (isShow && isDefault == 1) {
                                    hasGroup = true;
                                }
                            }
                        }
                    } else {
                        // hasNoGroup records a shown group without modes that is already default,
                        // which also counts as an existing selection.
                        if(mainIsShow && mainIsDefault == 1) {
                            hasNoGroup = true;
                        }
                    }
                }
            }

            // Example: groups [A, whose modes are all hidden; B, shown with no modes] and nothing
            // default. A's loop finds no shown mode. B is shown, so it gets isDefault 1 and its
            // groupId and recommendPriority are stored, while selectLogisticsCode stays empty.
            if (!hasGroup && !hasNoGroup) {
                resetLogisticsDefaults(logisticsGroupList);
                CreateOrderActivity.seletPriceModels.get(position).selectLogisticsCode = "";
                CreateOrderActivity.seletPriceModels.get(position).selectLogisticsGroupId = "";

                for (int i = 0; i < logisticsGroupList.size(); i++) {
                    CheckOutLogisticsGroupListModel glmd = logisticsGroupList.get(i);
                    if (glmd != null) {
                        List<CheckOutLogisticsModeListModel> lml = glmd.logisticsModeList;
                        boolean mainIsShow = glmd.isShow;
                        if (lml != null && lml.size() > 0) {
                            for (int j = 0; j < lml.size(); j++) {
                                CheckOutLogisticsModeListModel lmlmd = lml.get(j);
                                if (lmlmd != null) {
                                    if (lmlmd.isShow) {
                                        lmlmd.isDefault = 1;
                                        glmd.isDefault = 1;
                                        CreateOrderActivity.seletPriceModels.get(position).selectLogisticsCode = lmlmd.logisticsCode;
                                        CreateOrderActivity.seletPriceModels.get(position).selectLogisticsGroupId = glmd.groupId;
                                        CreateOrderActivity.seletPriceModels.get(position).recommendPriority = glmd.recommendPriority;
                                        return;
                                    }
                                }
                            }
                        } else {
                            // Selecting a group without modes leaves selectLogisticsCode as the
                            // empty string set above.
                            if (mainIsShow) {
                                glmd.isDefault = 1;
                                CreateOrderActivity.seletPriceModels.get(position).selectLogisticsGroupId = glmd.groupId;
                                CreateOrderActivity.seletPriceModels.get(position).recommendPriority = glmd.recommendPriority;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 对支持的配送方式数据进行一个过滤。
     */
    public static void filterShownLogistics(List<CheckOutLogisticsGroupListModel> sourceList,
                                             List<CheckOutLogisticsGroupListModel> targetList) {
        // A null or empty source returns at once, leaving targetList and its old contents
        // untouched.
        if (sourceList != null && sourceList.size() > 0) {
            // The source is written to JSON and parsed back, so targetList receives parsed models
            // and the removals below act on them instead of on sourceList's objects.
            String orderLogistics = SerializationUtils.toJsonString(sourceList);
            targetList.clear();
            List<CheckOutLogisticsGroupListModel> oll = SerializationUtils.parseList(orderLogistics, CheckOutLogisticsGroupListModel.class);
            targetList.addAll(oll);
            // Iterator removal drops hidden groups and, inside shown groups, hidden modes. Null
            // groups and null modes stay in the list.
            Iterator<CheckOutLogisticsGroupListModel> it = targetList.iterator();
            while (it.hasNext()) {
                CheckOutLogisticsGroupListModel glmd = it.next();
                if (glmd != null) {
                    boolean isShow = glmd.isShow;
                    List<CheckOutLogisticsModeListModel> lml = glmd.logisticsModeList;
                    if (!isShow) {
                        it.remove();
                    } else {
                        if (lml != null && lml.size() > 0) {
                            Iterator<CheckOutLogisticsModeListModel> it2 = lml.iterator();
                            while (it2.hasNext()) {
                                CheckOutLogisticsModeListModel lmlmd = it2.next();
                                if (lmlmd != null) {
                                    if (!lmlmd.isShow) {
                                        it2.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 标记重复出现的门店。
     */
    public static void markDuplicateShops(List<CheckOutGroupListModel> checkOutGroupListModels) {
        // shopCode collects the codes seen so far across all groups, in list order.
        List<String> shopCode = new ArrayList<>();
        for (int i = 0; i < checkOutGroupListModels.size(); i++) {
            CheckOutGroupListModel groupListModel = checkOutGroupListModels.get(i);
            if (groupListModel != null) {
                CheckOutGroupInfoModel groupInfo = groupListModel.groupInfo;
                List<CheckOutShopListModel> shopListModels = groupListModel.shopList;
                // Groups with deliveryType 0 are skipped; their shops are neither marked nor
                // recorded.
                if (groupInfo.deliveryType != 0) {
                    if (shopListModels != null && shopListModels.size() > 0) {
                        for (int j = 0; j < shopListModels.size(); j++) {
                            CheckOutShopListModel shopListModel = shopListModels.get(j);
                            if (shopListModel != null) {
                                ShopInfoModel shopInfoDTO = shopListModel.shopInfo;
                                if (shopInfoDTO != null) {
                                    String code = shopInfoDTO.shopCode;
                                    // Example: codes X, Y, X in that order give isShow 0, 0, 1, so
                                    // only the first occurrence keeps 0. A null code is tracked
                                    // like any other value, since List.contains compares using
                                    // equals and handles null.
                                    if (shopCode.contains(code)) {
                                        shopInfoDTO.isShow = 1;
                                    } else {
                                        shopInfoDTO.isShow = 0;
                                        shopCode.add(code);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
