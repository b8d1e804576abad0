/*
 * Describes one search parameter: its key, display name, current value, default name/value pair, a
 * selector type code, a unit, a title and a list of options. It implements MultiItemEntity, so a
 * multi-type recycler adapter reads getItemType to choose a layout for the row. Each option is an
 * OptionsEntity whose getPickerViewText supplies the text a picker shows. The nested interfaces
 * gather default range strings and aliases for the type codes.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SearchParameterEntity extends BaseBean implements MultiItemEntity {

    private static final long serialVersionUID = -1623562328528779949L;

    /**
     * Key strings for the key field. Being plain strings, they must be matched with equals, not
     * ==.
     */
    public static final String KEY_AGE = "age";

    public static final String KEY_AVATARSTATUS = "avatarstatus";

    public static final String KEY_EDUCATION = "education";

    public static final String KEY_GENDER = "gender";

    public static final String KEY_HEIGHT = "height";

    public static final String KEY_HOMETOWN = "hometown";

    public static final String KEY_INCOME = "income";

    public static final String KEY_JOB = "job";

    public static final String KEY_LOCATION = "location";

    public static final String KEY_AVATAR_VERIFY = "avatar_verify";

    public static final String KEY_CHILDREN = "children";

    public static final String KEY_SCHOOL = "school";

    public static final String KEY_MARITAL = "marital";

    public static final String KEY_CAR = "car";

    public static final String KEY_CONSTELLATION = "constellation";

    public static final String KEY_HOUSE = "house";

    public static final String KEY_SHAPE = "shape";

    /** Display style of the selector, taken from the type field of the response */
    public static final String TYPE_SINGLE = "1";
    /**
     * The type codes run from "1" to "6" as strings, and type starts at TYPE_SINGLE.
     */
    public static final String TYPE_MULTIPLE = "2";
    public static final String TYPE_EDITOR = "3";
    public static final String TYPE_AREA = "4";
    public static final String TYPE_AGE = "5";
    public static final String TYPE_HOMETOWN = "6";

    /**
     * Default for level, which starts at 0 until setLevel changes it.
     */
    public static final int LEVEL_NORMAL = 0; // 普通等级

    public static final int LEVEL_NOBILITY = 1;

    /**
     * Starts as "1", so an instance whose type is never set is treated as a single selector.
     */
    private String           type = TYPE_SINGLE;   // 搜索选择器类型

    private String           key;                  // 参数key

    private String           name;                 // 名称

    private String           value;                // value

    /**
     * nameDefault and valueDefault form the fallback pair, separate from the current name and
     * value.
     */
    private String           nameDefault;          // 默认名称

    private String           valueDefault;         // 默认value

    /**
     * Keeps its underscored name, apparently to match a response key, while callers reach it
     * through getHintString and setHintString.
     */
    private String           default_text;         // 占位文字

    private String           is_auto;

    private String           unit;                 // 单位

    private String           title;                // 标题

    private String           section;

    private int              level  = LEVEL_NORMAL;                // 等级

    private List<OptionsEntity> options;              // 选择项列表

    /**
     * Returns default_text; it is null unless set.
     */
    public String getHintString() {
        return default_text;
    }

    public String getIs_auto() {
        return is_auto;
    }

    /**
     * Returns viewType, which starts at 2 and changes only through setViewType. The multi-item
     * adapter picks the row layout from it, independent of the type string.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    public String getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public String getValueDefault() {
        return valueDefault;
    }

    public void setHintString(String hintString) {
        default_text = hintString;
    }

    public void setIs_auto(String is_auto) {
        this.is_auto = is_auto;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueDefault(String valueDefault) {
        this.valueDefault = valueDefault;
    }

    /**
     * Field initializers run in the constructor whatever their position, so getItemType already
     * sees 2 on a new instance.
     */
    private int viewType = 2;             // 选择器类型

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Default values used by the full search (ranges as "min|max")
     */
    public interface SampleDefaultValue {

         /**
          * Range defaults use the form "min|max": splitting "18|80" at the pipe gives min 18 and
          * max 80, and HEIGHT gives 150 and 200.
          */
         String AGE     = OptionsEntity.DEFAULT_AGE;
         String HEIGHT  = OptionsEntity.DEFAULT_HEIGHT;

         /**
          * All five name defaults share DEFAULT_NAME, so these fields start out with identical
          * text.
          */
         String CONSTELLATION = OptionsEntity.DEFAULT_NAME;
         String EDUCATION     = OptionsEntity.DEFAULT_NAME;
         String INCOME        = OptionsEntity.DEFAULT_NAME;
         String JOB           = OptionsEntity.DEFAULT_NAME;
         String UNIVERSITY    = OptionsEntity.DEFAULT_NAME;

    }

    /**
     * Aliases: TYPE_SAMPLE is "1", TYPE_SEARCH is "2" and TYPE_FILTER is "5". They follow whatever
     * the TYPE_ constants hold.
     */
    public interface Type {

         String TYPE_SAMPLE = TYPE_SINGLE;
         String TYPE_SEARCH = TYPE_MULTIPLE;
         String TYPE_FILTER = TYPE_AGE;
    }
    /**
     * One choice in the options list, a display name paired with the value to send.
     */
    public static class OptionsEntity implements IPickerViewData, Serializable {

        /**
         * Fixed so that previously serialized options still deserialize after this class changes.
         * Altering it makes those streams fail with InvalidClassException.
         */
        private static final long serialVersionUID = 8308523907398898451L;
        private String            name; // 选择值名称
        private String            value; // 选择值
        public static final String DEFAULT_AGE            = "18|80";
        public static final String DEFAULT_HEIGHT         = "150|200";
        public static final String DEFAULT_NAME           = "不限";

        public String getName() {
            return name;
        }

        /**
         * The picker calls this for each row's label, so a null name shows as an empty or missing
         * label.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
