/*
 * Class progress entry built through its constructor. getTestData returns a fixed list of three
 * entries, and getPlan turns cur_class and total_class into a whole percentage.
 */
package com.lanrinor.mnaapp.bean;

import app.util.MathUtils;

import java.util.ArrayList;

public class MyClassData extends BaseBean {


    public String c_id;
    public String iamge;
    public String c_type;

    public String validity;

    public String total_class;

    public String cur_class;

    public MyClassData(String c_id, String iamge, String c_type, String validity, String total_class, String cur_class) {
        this.c_id = c_id;
        this.iamge = iamge;
        this.c_type = c_type;
        this.validity = validity;
        this.total_class = total_class;
        this.cur_class = cur_class;
    }

    public static ArrayList<MyClassData> getTestData() {
        ArrayList<MyClassData> dataList = new ArrayList<>();

        dataList.add(new MyClassData("1cid", "https://img.zcool.cn/community/011ad05e27a173a801216518a5c505.jpg", "舞蹈", "100", "30", "2"));
        dataList.add(new MyClassData("2cid", "https://img.zcool.cn/community/013c7d5e27a174a80121651816e521.jpg", "表演", "20", "10", "30"));
        dataList.add(new MyClassData("3cid", "https://img.zcool.cn/community/01f8735e27a174a8012165188aa959.jpg", "舞台", "100", "56", "2"));
        return dataList;
    }

    /**
     * Parses both counts, reading a missing or non-numeric cur_class as 0 and total_class as 1,
     * and caps the share at 100 before MathUtils.roundToInt. For example, "2" of "30" gives 6.67,
     * and "30" of "10" gives 300, capped to 100. A total of "0" with a positive current count
     * gives infinity, which is also capped to 100.
     */
    public int getPlan(){
        float cuF = convertStringToFloat(cur_class, 0);
        float tovtF = convertStringToFloat(total_class, 1);

        float pro = cuF/tovtF*100;
        pro = pro >100? 100:pro;
        return MathUtils.roundToInt(pro);
    }
}
