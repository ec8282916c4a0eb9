/*
 * Generic page wrapper for a Gson-parsed list: records holds the items, while haveMore and
 * totalCount describe paging. toString writes each record after a newline, gives "" for an empty
 * list, and falls back to Object's form when records is null.
 */
package com.melnetro.module.framework.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordsData<T> {
    @SerializedName("records")
    public List<T> records;
    public boolean haveMore;
    public long totalCount;

    public List<T> getRecords() {
        return records;
    }

    public void setList(List<T> list) {
        this.records = list;
    }

    @Override
    public String toString() {
        if (records != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < records.size(); i++) {
                sb.append("\n");
                sb.append(records.get(i).toString());
            }
            return sb.toString();
        }
        return super.toString();
    }
}
