/*
 * Data holders for a page of cooking-history records and, nested inside, each record and its list
 * of cook steps. All three classes are plain Serializable beans with a getter and setter per
 * field. Only getMenuName and getName alter a value, turning null into an empty string. Numeric
 * fields are boxed, so any field not set stays null.
 */
package com.aliyun.iot.ilop.model;

import java.io.Serializable;
import java.util.List;

public class CookHistoryListEntity implements Serializable {

    /**
     * Paging counters are stored as given; no code here checks them against each other or against
     * the size of records.
     */
    private Integer current;
    private Integer pages;
    private Boolean searchCount;
    private Integer size;
    private Integer total;
    /**
     * May be null when never set; callers iterating it must check first.
     */
    private List<CookHistoryEntity> records;

    /**
     * Returns the boxed value, so assigning it to an int unboxes it and throws
     * NullPointerException when unset.
     */
    public Integer getCurrent() {
        return current;
    }

    public Integer getPages() {
        return pages;
    }

    public List<CookHistoryEntity> getRecords() {
        return records;
    }

    public Boolean getSearchCount() {
        return searchCount;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getTotal() {
        return total;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setRecords(List<CookHistoryEntity> records) {
        this.records = records;
    }

    public void setSearchCount(Boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One history entry; its cook steps sit in cookModelDTOList, each one a CookStepEntity.
     */
    public static class CookHistoryEntity implements Serializable {

        private Integer cavity;
        /**
         * createTime and updateTime are kept as strings, while startTime is a Long; no conversion
         * between them happens here.
         */
        private String createTime;
        private Integer id;
        /**
         * Stored as an Integer, not a Boolean; this class attaches no meaning to its values.
         */
        private Integer isCollect;
        private Integer menuId;
        private String menuName;
        private String name;
        private List<CookStepEntity> cookModelDTOList;
        private String deviceMac;
        private String iotId;
        private Integer number;
        private Integer recipeType;
        private Long startTime;
        private String updateTime;

        public Integer getCavity() {
            return cavity;
        }

        public List<CookStepEntity> getCookModelDTOList() {
            return cookModelDTOList;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceMac() {
            return deviceMac;
        }

        public Integer getId() {
            return id;
        }

        public String getIotId() {
            return iotId;
        }

        public Integer getIsCollect() {
            return isCollect;
        }

        public Integer getMenuId() {
            return menuId;
        }

        /**
         * Null becomes an empty string, so display code can use the result without a null check;
         * the field itself keeps null.
         */
        public String getMenuName() {
            return menuName == null ? "" : menuName;
        }

        /**
         * Same null-to-empty rule as getMenuName.
         */
        public String getName() {
            return name == null ? "" : name;
        }

        public Integer getNumber() {
            return number;
        }

        public Integer getRecipeType() {
            return recipeType;
        }

        /**
         * Boxed Long: unboxing an unset value to long throws NullPointerException.
         */
        public Long getStartTime() {
            return startTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCavity(Integer cavity) {
            this.cavity = cavity;
        }

        public void setCookModelDTOList(List<CookStepEntity> cookModelDTOList) {
            this.cookModelDTOList = cookModelDTOList;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public void setIsCollect(Integer isCollect) {
            this.isCollect = isCollect;
        }

        public void setMenuId(Integer menuId) {
            this.menuId = menuId;
        }

        /**
         * Stores null unchanged; only the getter substitutes an empty string.
         */
        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public void setRecipeType(Integer recipeType) {
            this.recipeType = recipeType;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * A single cook step; all six fields are boxed Integers that stay null until set.
         */
        public static class CookStepEntity implements Serializable{

            /**
             * Stored as given; nothing here ties it to the step's position in cookModelDTOList.
             */
            private Integer index;
            /**
             * The field name starts with a capital L, and its accessors are getLSteamGear and
             * setLSteamGear, so any name-based mapping must use that exact spelling.
             */
            private Integer LSteamGear;
            private Integer microwaveGear;
            private Integer model;
            private Integer temp;
            private Integer time;

            public Integer getIndex() {
                return index;
            }

            public Integer getLSteamGear() {
                return LSteamGear;
            }

            public Integer getMicrowaveGear() {
                return microwaveGear;
            }

            public Integer getModel() {
                return model;
            }

            public Integer getTemp() {
                return temp;
            }

            public Integer getTime() {
                return time;
            }

            public void setIndex(Integer index) {
                this.index = index;
            }

            public void setLSteamGear(Integer LSteamGear) {
                this.LSteamGear = LSteamGear;
            }

            public void setMicrowaveGear(Integer microwaveGear) {
                this.microwaveGear = microwaveGear;
            }

            public void setModel(Integer model) {
                this.model = model;
            }

            public void setTemp(Integer temp) {
                this.temp = temp;
            }

            public void setTime(Integer time) {
                this.time = time;
            }
        }
    }
}
