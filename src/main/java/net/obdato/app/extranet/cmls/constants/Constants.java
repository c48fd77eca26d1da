/*
 * Fixed label arrays for price, area, room-type, decoration, status, property-type and sort
 * pickers in the listing and search screens. Nothing here is computed. Each array is public static
 * final, so only the reference is fixed and callers can still change the elements. Several arrays
 * start with a no-limit label and end with a manual-input label, but not all of them do.
 */
package net.obdato.app.extranet.cmls.constants;

public class Constants {
    public final static String DESCRIPTOR = "com.umeng.share";

    /**
     * Totals are in units of ten thousand. The first entry means no limit and the last one lets
     * the user type a value; recentPrice, houseArea, roomType, rentPrice and unitPrice follow the
     * same pattern.
     */
    public static final String[] totalPrice = {"不限总价", "20-50万", "50-80万",
            "80-100万", "100-120万", "120万以上", "手动输入"};

    public static final String[] recentPrice = {"不限价格", "500元/月以下",
            "500-1000元/每月", "1000-2000元/每月", "2000-3000元每月",
            "3000元以上", "手动输入"};

    public static final String[] houseArea = {"不限面积", "80-100平米",
            "100-120平米", "120-150平米", "150平米以上", "手动输入"};

    public static final String[] roomType = {"不限户型", "1室1厅", "2室1厅",
            "2室2厅", "3室1厅", "3室2厅", "手动输入"};

    public static final String[] decorateType = {"不限", "简单", "毛坯", "精装", "豪华", "中档",
            "高档", "无围墙", "有围墙"};

    /**
     * Ten status labels with no no-limit entry, so every position is a real status.
     */
    public static final String[] state = {"未审核", "有效", "我售", "他售",
            "无效", "他租", "我租", "预定", "暂缓", "保密"};

    public static final String[] material = {"不限物业", "住宅", "厂房", "车库",
            "车位", "地皮", "地面", "其他", "商铺", "商住",
            "写字楼", "仓库"};
    public static final String[] sort = {"不限排序", "面积降序",
            "面积升序", "总价降序", "总价升序", "最后更新时间降序",
            "添加房源时间降序"};

    /**
     * Typed as CharSequence[] rather than String[], so it can be passed directly where a
     * CharSequence array is required. It has no leading no-limit entry.
     */
    public static final CharSequence[] filter = {
            "照片", "钥匙", "私盘", "锁盘", "视频", "录音",
            "评估价", "独家", "带看", "备案", "户型图"};

    public static final String[] rentPrice = {"不限价格", "500元/月以下",
            "500-1000元/月", "1000-2000元/月", "2000-3000元/月",
            "3000元/月以上", "手动输入"};

    /**
     * house_sort and rent_sort have the same six entries in the same order and differ only in the
     * price pair. Unlike sort, neither has a leading no-limit entry, so their positions are one
     * less than the matching entries in sort.
     */
    public static final String[] house_sort = {"按面积降序",
            "按面积升序", "按总价降序", "按总价升序", "按更新时间降序",
            "按添加时间降序"};

    public static final String[] rent_sort = {"按面积降序",
            "按面积升序", "按租金降序", "按租金升序", "按更新时间降序",
            "按添加时间降序"};

    /**
     * These ranges differ from totalPrice and have no manual-input entry.
     */
    public static final String[] houseListTotalPrice = {"不限总价",
            "100万以下", "100-150万", "150-200万", "200-250万", "250-300万",
            "300万以上"};

    public static final String[] houseListFloorArea = {"不限面积",
            "50平米以下", "50-90平米", "90-110平米", "110-130平米", "130-150平米",
            "150-200平米", "200平米以上"};

    public static final String[] rentListPrice = {"不限租金",
            "500元/月以下", "500-1000元/月", "1000-2000元/月",
            "2000-3000元/月", "3000元/月以上"};

    public static final String[] unitPrice = {"不限价格",
            "6000元/㎡以下", "6000-8000元/㎡", "8000-10000元/㎡",
            "10000-20000元/㎡", "20000元/㎡以上", "手动输入"};
}
