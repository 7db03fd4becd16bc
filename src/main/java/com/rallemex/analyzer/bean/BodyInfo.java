package com.rallemex.analyzer.bean;

/**
 * One measurement record. Every value is kept as a string, so callers must parse numbers
 * themselves.
 */
public class BodyInfo {
	
	public String id;  //id
    public String roleId;  //角色id
    public String weight;  //体重
    public String bmi;     //bmi指数
    public String adiposerate;   //脂肪率
    public String muscle;        //肌肉量
    public String steel;         //钢度
    public String visceralfat;   //内脏脂肪
    public String thermal;       //热量
    public String moisture;      //水分
    public String bone;          //骨量
    public String score;         //分数
    public String stamp;         
    public String ctime;         //测量时间
    public String timestamp;
    
    /**
     * Date parts stored separately from ctime.
     */
    public String year;
    public String month;
    public String day;

}
