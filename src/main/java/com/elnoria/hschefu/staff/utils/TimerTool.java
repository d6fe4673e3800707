/*
 * Counts down the span between two timestamps on a java.util.Timer thread and posts the remaining
 * whole minutes to a Handler at a fixed period. startTimer computes the span, schedules the
 * repeating task and returns the tick count. cancelTimer stops the Timer; a cancelled Timer
 * rejects new tasks, so a later startTimer returns -1.
 */
package com.elnoria.hschefu.staff.utils;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTool {

    private long totalTime;  //总时间
    private long remainingTime; //剩余时间
    private String startTime;
    private String endTime;
    private Timer timer;
    private int unitTime=1;  //刷新频率(秒)

    private Handler handler;


    public TimerTool(String startTime,String endTime,int unitTime,Handler handler)
    {
        timer=new Timer();
        this.startTime=startTime;
        this.endTime=endTime;
        this.unitTime=unitTime;
        this.handler=handler;
    }

    /**
     * Keeps the default refresh period of one second.
     */
    public TimerTool(String startTime,String endTime,Handler handler) {
        timer=new Timer();
        this.startTime=startTime;
        this.endTime=endTime;
        this.handler=handler;
    }

    public int getUnitTime() {
        return unitTime;
    }

    public void setUnitTime(int unitTime) {
        this.unitTime = unitTime;
    }


    /**
     * 更新频率unitTime
     * UI随unitTime更新;
     * arg1 = min
     * @return 总共更新次数, 失败时为 -1
     */
    public int startTimer()
    {
        try{

            // Empty times, unparsable text, a non-positive span and a unitTime of 0 (which throws
            // on the remainder) all end in -1.
            if(startTime==null||startTime.length()==0||endTime==null||endTime.length()==0)
                return -1;
            //计算出总剩余时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate=sdf.parse(startTime);
            Date endDate=sdf.parse(endTime);
            totalTime=endDate.getTime()-startDate.getTime(); //总共多久 单位(毫秒)

            if(totalTime<=0)
                return -1;

            //计算出第一次额外时间,Timer第一次执行需加上这个时间， 才可保证在UI上显示更新时间是0
            long firstExtraTime=totalTime%(unitTime*1000);  //第一次需要加上的时间(毫秒)
            remainingTime=totalTime;

            TimerTask task=new TimerTask() {
                @Override
                public void run() {

                    Message message=new Message();
                    message.what=1;
                    message.arg1=(int)(remainingTime/1000/60);   //剩余分钟
                    handler.sendMessage(message);

                    // Runs on the Timer thread; the task keeps firing past zero until cancelTimer
                    // is called.
                    remainingTime=remainingTime-unitTime*1000;  //更新剩余时间

                }
            };

            // The first delay is the remainder, so later ticks land on whole periods. From
            // 10:00:00 to 10:02:30 with unitTime 60, ticks at 30 s, 90 s and 150 s send 2, 1 and
            // 0, and the method returns 150000/60000+1 = 3.
            timer.schedule(task,firstExtraTime,unitTime*1000);

            return (int)(totalTime/(unitTime*1000))+1;     //总共更新次数

        }catch(Exception e){
            try{
                timer.cancel();
            }catch(Exception g){
                g.printStackTrace();
            }

            return -1;
        }

    }

    public void cancelTimer()
    {
        timer.cancel();
    }



}
