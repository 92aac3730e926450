package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope of the hot-sale index: the category tabs and the banners above them.
 */
public class HotSaleCategoriesModel implements Serializable {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<CategoryListBean> category_list;
        private List<BannersBean> banners;

        public List<CategoryListBean> getCategory_list() {
            return category_list;
        }

        public void setCategory_list(List<CategoryListBean> category_list) {
            this.category_list = category_list;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public static class CategoryListBean {
            private int category_id;
            private String category_name;

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }
        }

        /**
         * Setting banner_url also sets the pager item's image URL.
         */
        public static class BannersBean extends LoopPagerItem {
            private int id;
            private String name;
            private String tracking_title;
            private String banner_link;
            private String banner_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTracking_title() {
                return tracking_title;
            }

            public void setTracking_title(String tracking_title) {
                this.tracking_title = tracking_title;
            }

            public String getBanner_link() {
                return banner_link;
            }

            public void setBanner_link(String banner_link) {
                this.banner_link = banner_link;
            }

            public void setBanner_url(String banner_url) {
                this.banner_url = banner_url;
                setImgUrl(banner_url);
            }
        }
    }
}
