/*
 * Plain data holder for one highplaylogs row; DBManager.query and querynoupload fill it, and the
 * save and update methods match rows on its guanka and classes.
 */
package savadata;

public class highplaylogs {
    public int useID;
    public int classes;
    public int guanka;
    public int highjifeng;//最高积分
    public int jiangzhan;//奖励战功
    public int isupload;//是否已经上传过游戏记录,不能每使用一次上传一次
    public double bitPrecnet;//压中精度
    public String createtime;
    public String lasttime;


    public highplaylogs(){

    }
    /**
     * Leaves classes and useID at 0, so classes has to be set separately before the object is used
     * to match a row.
     */
    public highplaylogs(int guanka, int highjifeng,int jiangzhan,int isupload,double bitPrecnet,
                          String createtime, String lasttime){
        this.guanka = guanka;
        this.highjifeng = highjifeng;
        this.jiangzhan = jiangzhan;
        this.isupload = isupload;
        this.bitPrecnet = bitPrecnet;
        this.createtime = createtime;
        this.lasttime = lasttime;
    }

}
