/*
 * Builds the label/value rows shown on detail screens from a HandleInfoBean or a
 * SensorBean.DataBean. Each method returns a fresh list whose entries keep the order they are
 * added, and a null bean yields an empty list.
 */
package opg.hongkouandroidapp.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean;
import opg.hongkouandroidapp.bean.handlebeans.PropertyEntryBean;
import opg.hongkouandroidapp.bean.problembeans.SensorBean;

public class HandlePropertyUtil {


    public static List<PropertyEntryBean> getSensorProperties (HandleInfoBean bean) {
        List<PropertyEntryBean> list = new ArrayList<>();
        // Returning an empty list instead of null lets callers iterate without a check.
        if (bean == null) return list;

        list.add(new PropertyEntryBean("居委", bean.getCommittee_name()));
        list.add(new PropertyEntryBean("片区", bean.getPieceName()));
        list.add(new PropertyEntryBean("地址", bean.getAddress()));
        list.add(new PropertyEntryBean("数据来源", bean.getSensorName()));
        list.add(new PropertyEntryBean("传感器名称", bean.getSensorName()));
        list.add(new PropertyEntryBean("传感器ID", bean.getSensorId()));
        list.add(new PropertyEntryBean("传感器地址", bean.getSensorAddress()));
        list.add(new PropertyEntryBean("传感器状态", bean.getSensorStatus()));
        list.add(new PropertyEntryBean("状态", bean.getTaskStatusDescrib()));


        return list;
    }

    public static List<PropertyEntryBean> getSensorStatusProperties (SensorBean.DataBean bean) {
        List<PropertyEntryBean> list = new ArrayList<>();
        if (bean == null) return list;

        list.add(new PropertyEntryBean("时间", bean.getReceived_time()));

        // The label depends only on whether getState is empty: null or "" gives 正常, and any other
        // text, for example "1", gives 异常.
        list.add(new PropertyEntryBean("状态", TextUtils.isEmpty(bean.getState())? "正常":"异常"));




        return list;
    }

    public static List<PropertyEntryBean> getPressureProperties (SensorBean.DataBean bean) {
        List<PropertyEntryBean> list = new ArrayList<>();
        if (bean == null) return list;

        list.add(new PropertyEntryBean("时间", bean.getReceived_time()));

        // The pressure reading is passed through as given, with no unit or formatting added.
        list.add(new PropertyEntryBean("水压", bean.getPRESSURE()));
        list.add(new PropertyEntryBean("状态", TextUtils.isEmpty(bean.getState())? "正常":"异常"));

        return list;
    }

    /**
     * Same rows as getSensorProperties, except the data source comes from the task name and the
     * task creation time is added last.
     */
    public static List<PropertyEntryBean> getSensorTaskProperties (HandleInfoBean bean) {
        List<PropertyEntryBean> list = new ArrayList<>();
        if (bean == null) return list;

        list.add(new PropertyEntryBean("居委", bean.getCommittee_name()));
        list.add(new PropertyEntryBean("片区", bean.getPieceName()));
        list.add(new PropertyEntryBean("地址", bean.getAddress()));
        list.add(new PropertyEntryBean("数据来源", bean.getTaskName()));
        list.add(new PropertyEntryBean("传感器名称", bean.getSensorName()));
        list.add(new PropertyEntryBean("传感器ID", bean.getSensorId()));
        list.add(new PropertyEntryBean("传感器地址", bean.getSensorAddress()));
        list.add(new PropertyEntryBean("传感器状态", bean.getSensorStatus()));
        list.add(new PropertyEntryBean("状态", bean.getTaskStatusDescrib()));
        list.add(new PropertyEntryBean("任务下发时间", bean.getTask_create_time()));


        return list;
    }

    /**
     * Same shape as getPressureProperties, with battery voltage in place of pressure.
     */
    public static List<PropertyEntryBean> getBatteryProperties (SensorBean.DataBean bean) {
        List<PropertyEntryBean> list = new ArrayList<>();
        if (bean == null) return list;

        list.add(new PropertyEntryBean("时间", bean.getReceived_time()));

        list.add(new PropertyEntryBean("电量", bean.getBattery_voltage()));
        list.add(new PropertyEntryBean("状态", TextUtils.isEmpty(bean.getState())? "正常":"异常"));



        return list;
    }



    /**
     * Twelve rows for an elevator maintenance record. Only the status and contact-person values
     * are wrapped in emptyIfNull; the other values go in as the bean returns them, possibly null.
     */
    public static List<PropertyEntryBean> getMaintenanceProperties (HandleInfoBean bean) {
        List<PropertyEntryBean> list = new ArrayList<>();
        if (bean == null) return list;

        list.add(new PropertyEntryBean("居委", bean.getCommittee_name()));
        list.add(new PropertyEntryBean("片区", bean.getPieceName()));
        list.add(new PropertyEntryBean("地址", bean.getAddress()));
        list.add(new PropertyEntryBean("电梯位置码", bean.getPosition_code()));
        list.add(new PropertyEntryBean("电梯位置", bean.getAddress()));
        list.add(new PropertyEntryBean("下次检修日期", bean.getNext_check_time()));
        list.add(new PropertyEntryBean("检修状态", emptyIfNull(bean.getStatusDescription())));
        list.add(new PropertyEntryBean("责任单位", bean.getResponse_unit()));
        list.add(new PropertyEntryBean("制造单位", bean.getMake_unit()));
        list.add(new PropertyEntryBean("维保单位", bean.getMaintain_unit()));
        list.add(new PropertyEntryBean("责任人", emptyIfNull(bean.getUnit_contacts())));
        list.add(new PropertyEntryBean("联系电话", bean.getTelephone()));


        return list;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so the result is never null: null gives "",
     * and "abc" is returned unchanged.
     */
    public static String emptyIfNull (String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text;
        }
    }

    public static List<PropertyEntryBean> getHandleProperties(HandleInfoBean bean) {
        List<PropertyEntryBean> list = new ArrayList<>();
        if (bean == null) return list;

        list.add(new PropertyEntryBean("居委", bean.getCommittee_name()));
        list.add(new PropertyEntryBean("片区", bean.getPieceName()));
        list.add(new PropertyEntryBean("地址", bean.getAddress()));
        list.add(new PropertyEntryBean("数据来源", bean.getData_sources()));
        list.add(new PropertyEntryBean("事件信息", bean.getTaskName()));
        list.add(new PropertyEntryBean("状态", bean.getStatusDescription()));
        // The same null-to-empty rule as emptyIfNull, written inline.
        list.add(new PropertyEntryBean("责任人", TextUtils.isEmpty(bean.getUnitContacts()) ? "" : bean.getUnitContacts()));
        list.add(new PropertyEntryBean("联系方式", TextUtils.isEmpty(bean.getUnitTelephone()) ? "" : bean.getUnitTelephone()));
        // This row always carries an empty value.
        list.add(new PropertyEntryBean("分管部门", ""));

        return list;
    }
}
