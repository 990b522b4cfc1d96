package com.torsavio.library_speech.baidu.recog;

/**
 * Recognition codes use 2–10 and wakeup codes 7001–8001; new codes must not collide with these.
 */
public interface IStatus {


    // 识别时使用的常量
    int STATUS_NONE = 2; // 识别程序还没开始或者结束
    int STATUS_READY = 3; // 识别引擎装载完毕
    int STATUS_SPEAKING = 4; // 用户开始说话
    int STATUS_RECOGNITION = 5; // 已经有了一些识别结果
    int STATUS_FINISHED = 6; // 识别后一些数据处理工作已经完成
    int STATUS_LONG_SPEECH_FINISHED = 7; // 长语音情况下，一段话的结束
    int STATUS_STOPPED = 10; // 用户取消

    // 唤醒时使用的常量
    int STATUS_WAKEUP_SUCCESS = 7001; // 唤醒成功
    int STATUS_WAKEUP_EXIT = 7003; // 退出唤醒
    int STATUS_WAITING_READY = 8001;

    // 其他常量
    int WHAT_MESSAGE_STATUS = 9001;
}
