/*
 * Holds one page of a wallpaper listing as Gson reads it from JSON: paging counters on the outer
 * object and a list of DataDTO entries, each with nested resource and user-info objects. The
 * @SerializedName keys map snake_case JSON names onto camelCase fields, and fields without that
 * annotation are matched by their exact Java name. Entries report TYPE_CONTENT to the multi-type
 * adapter, so they can share one list with AdBean rows, which report TYPE_AD. Every class here
 * implements Serializable, so any field added later must also be of a Serializable type, or
 * writing the object fails.
 */
package com.dalsarix.desk.bean;

import com.google.gson.annotations.SerializedName;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalsarix.desk.adapter.WallpaperTypeAdapter;

import java.io.Serializable;
import java.util.List;

public class WallpaperListBean implements Serializable {

    /**
     * The paging values are boxed Integers that stay null when a key is absent, so unboxing them,
     * as in currentPage < lastPage, throws on a response without them.
     */
    @SerializedName("current_page")
    private Integer currentPage;
    @SerializedName("data")
    private List<DataDTO> data;
    @SerializedName("last_page")
    private Integer lastPage;
    /**
     * perPage is a String, unlike the other counters, so the value arrives as text even when the
     * JSON sends a number; parse it before doing arithmetic with it.
     */
    @SerializedName("per_page")
    private String perPage;
    @SerializedName("total")
    private Integer total;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public String getPerPage() {
        return perPage;
    }

    public Integer getTotal() {
        return total;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setLastPage(Integer lastPage) {
        this.lastPage = lastPage;
    }

    public void setPerPage(String perPage) {
        this.perPage = perPage;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One wallpaper entry. It mixes private annotated fields that have getters with public fields
     * read directly, and Gson fills both kinds from the same JSON object.
     */
    public static class DataDTO implements Serializable, MultiItemEntity {
        @SerializedName("desc")
        private String desc;
        @SerializedName("id")
        private Integer id;
        /**
         * isCollected and isThumbup are Boolean, not boolean, so they are null when the key is
         * missing; unboxing them in an if then throws, so compare with Boolean.TRUE instead.
         */
        @SerializedName("is_collected")
        private Boolean isCollected;
        @SerializedName("is_thumbUp")
        private Boolean isThumbup;
        @SerializedName("resource")
        private ResourceDTO resource;
        @SerializedName("title")
        private String title;
        @SerializedName("user_id")
        private Integer userId;
        @SerializedName("user_info")
        private UserInfoDTO userInfo;
        /**
         * These fields are separate from the same-named ones in ResourceDTO: Gson fills these from
         * keys on the entry itself and ResourceDTO's from the nested "resource" object, so the two
         * need not agree.
         */
        @SerializedName("preview_img_url")
        public  String previewImgUrl;
        @SerializedName("preview_video_url")
        public  String previewVideoUrl;
        public  int heat;
        public  int like_num;
        public  int collect_num;
        public  String action;
        public  int type;
        public String uid;
        public String remark;

        public String mash;
        public  String banner;//每个用户的banner背景
        public String avatar; //每个用户的头像
        public List<WallpaperDetailBean.TagBean> tag; //每个壁纸的标签
        public int thumb_up_quantity;
        public int collect_quantity;
        public int status;
        public String getDesc() {
            return desc;
        }

        public Integer getId() {
            return id;
        }

        public Boolean getIsCollected() {
            return isCollected;
        }

        public Boolean getIsThumbup() {
            return isThumbup;
        }

        public ResourceDTO getResource() {
            return resource;
        }

        public String getTitle() {
            return title;
        }

        public Integer getUserId() {
            return userId;
        }

        public UserInfoDTO getUserInfo() {
            return userInfo;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIsCollected(Boolean isCollected) {
            this.isCollected = isCollected;
        }

        public void setIsThumbup(Boolean isThumbup) {
            this.isThumbup = isThumbup;
        }

        public void setResource(ResourceDTO resource) {
            this.resource = resource;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public void setUserInfo(UserInfoDTO userInfo) {
            this.userInfo = userInfo;
        }


        /**
         * Author details nested under "user_info". userId comes from "user_id", while the
         * unannotated uid is read from a "uid" key.
         */
        public static class UserInfoDTO implements Serializable {
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("nickname")
            private String nickname;
            @SerializedName("user_id")
            private Integer userId;
            public String uid;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public Integer getUserId() {
                return userId;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUserId(Integer userId) {
                this.userId = userId;
            }
        }

        /**
         * Media details nested under "resource"; platform, type and wallpaperId are boxed and stay
         * null when absent.
         */
        public static class ResourceDTO implements Serializable {
            @SerializedName("platform")
            private Integer platform;
            @SerializedName("preview_img_url")
            private String previewImgUrl;
            @SerializedName("preview_video_url")
            private String previewVideoUrl;
            @SerializedName("preview_web_url")
            private String previewWebUrl;
            @SerializedName("type")
            private Integer type;
            @SerializedName("wallpaper_id")
            private Integer wallpaperId;

            public Integer getPlatform() {
                return platform;
            }

            public String getPreviewImgUrl() {
                return previewImgUrl;
            }

            public String getPreviewVideoUrl() {
                return previewVideoUrl;
            }

            public String getPreviewWebUrl() {
                return previewWebUrl;
            }

            public Integer getType() {
                return type;
            }

            public Integer getWallpaperId() {
                return wallpaperId;
            }

            public void setPlatform(Integer platform) {
                this.platform = platform;
            }

            public void setPreviewImgUrl(String previewImgUrl) {
                this.previewImgUrl = previewImgUrl;
            }

            public void setPreviewVideoUrl(String previewVideoUrl) {
                this.previewVideoUrl = previewVideoUrl;
            }

            public void setPreviewWebUrl(String previewWebUrl) {
                this.previewWebUrl = previewWebUrl;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public void setWallpaperId(Integer wallpaperId) {
                this.wallpaperId = wallpaperId;
            }
        }

        /**
         * The adapter uses this value to tell a wallpaper entry apart from an AdBean row in the
         * same list.
         */
        @Override
        public int getItemType() {
            return WallpaperTypeAdapter.TYPE_CONTENT;
        }
    }
}
