/*
 * Holds what a certification display needs: a completion flag, review description, id number,
 * image path, company id and name, and a list of regions. Each scalar is a String with a
 * getter/setter pair, and the regions are a list of the inner RegionalList type. Nothing here
 * validates or derives values; the object only carries what its setters receive.
 */
package com.obberel.service.model;

import java.util.List;

/**
 * 用户体现需要的实体类
 */

public class UserCertificationShowInfo {


    /**
     * Completion flag kept as text; its accessors getIsCompelete/setIsCompelete match the field
     * name.
     */
    private String isCompelete;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Declared after its accessors; field order does not change behavior.
     */
    private String description;
    private String id_number;
    private String imagepath;
    private String pancomyid;
    private String companyname;
    /**
     * The list is stored and returned by reference, so changing the returned list changes this
     * object; it stays null until set.
     */
    private List<RegionalList> regionalList;

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getPancomyid() {
        return pancomyid;
    }

    public void setPancomyid(String pancomyid) {
        this.pancomyid = pancomyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getIsCompelete() {
        return isCompelete;
    }

    public void setIsCompelete(String isCompelete) {
        this.isCompelete = isCompelete;
    }

    public List<RegionalList> getRegionalList() {
        return regionalList;
    }

    public void setRegionalList(List<RegionalList> regionalList) {
        this.regionalList = regionalList;
    }

    /**
     * A non-static inner class: each instance holds a reference to an enclosing
     * UserCertificationShowInfo, so creating one needs an outer instance, as in outer.new
     * RegionalList().
     */
    public class RegionalList {

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public String getRegion_type() {
            return region_type;
        }

        public void setRegion_type(String region_type) {
            this.region_type = region_type;
        }

        /**
         * Region id, name and type are all strings, declared after the accessors that use them.
         */
        private String region_id;
        private String region_name;
        private String region_type;
    }
}
