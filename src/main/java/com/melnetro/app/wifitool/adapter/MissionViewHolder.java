/*
 * Binds one daily-task row with an icon chosen by taskType (and, for type 4, by a taskValue of 10
 * or 30), a title shown as name plus (done/target), a subtitle, and an action button. The button's
 * label and tap depend on the claim status and progress. An unfinished task opens the matching
 * activity screen, and a finished unclaimed one stores the task index and plays reward video 6.
 */
package com.melnetro.app.wifitool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.activity.HomePageActivity;
import com.melnetro.app.wifitool.bean.EverydayMissionBean;

import lib.ui.list.adapter.holder.BaseViewHolder;

public class MissionViewHolder extends BaseViewHolder<EverydayMissionBean> {

    public MissionViewHolder(View v) {
        super(v);
    }

    @Override
    protected void onBindData(Context context, EverydayMissionBean bean) {
        // Any other type and value combination sets no icon, leaving the image view as it was.
        if (bean.taskType == 1) {
            // 签到
            setImageResource(R.id.logo_img, R.drawable.tool_mission_qiandao_icon);
        } else if (bean.taskType == 2) {
            // 下载app
            setImageResource(R.id.logo_img, R.drawable.tool_mission_download_icon);
        } else if (bean.taskType == 3) {
            // 看视频
            setImageResource(R.id.logo_img, R.drawable.tool_mission_video_icon);
        } else if (bean.taskType == 4 && bean.taskValue == 10) {
            // 玩小游戏10分钟
            setImageResource(R.id.logo_img, R.drawable.tool_mission_ten_min_icon);
        } else if (bean.taskType == 4 && bean.taskValue == 30) {
            // 玩小游戏30分钟
            setImageResource(R.id.logo_img, R.drawable.tool_mission_thirty_min_icon);
        }

        // For example, a name with 1 of 3 done gives "name (1/3)"; an empty name still leaves the
        // leading space before the bracket.
        String desc = "";
        desc += !TextUtils.isEmpty(bean.name) ? bean.name : "";
        desc += " (";
        desc += bean._finishValue;
        desc += "/";
        desc += bean.taskValue;
        desc += ")";
        setText(R.id.name_text, desc);
        setText(R.id.sub_title_text, !TextUtils.isEmpty(bean.des) ? bean.des : "");

        // A _receiveStatus of 1 means claimed and gets the disabled style. Otherwise the orange
        // button offers to finish the task while taskValue is above _finishValue, and offers the
        // reward once progress reaches or passes the target.
        if (bean._receiveStatus == 1) {
            // 已领取
            setText(R.id.handle_btn, "已领取");
            setBackground(R.id.handle_btn, ContextCompat.getDrawable(getContext(), R.drawable.tool_disable_corner20_btn_shape));
        } else {
            // 未领取
            if (bean.taskValue > bean._finishValue) {
                // 未完成
                setText(R.id.handle_btn, "去完成");
            } else {
                // 可领取
                setText(R.id.handle_btn, "领奖励");
            }
            setBackground(R.id.handle_btn, ContextCompat.getDrawable(getContext(), R.drawable.tool_orange_corner20_btn_shape));
        }

        getView(R.id.handle_btn).setOnClickListener(v -> {
            if (bean._receiveStatus == 1) {
                // 已领取
                return;
            }
            // For an unfinished task, type 2 and any unknown type do nothing on tap, and type 4
            // always opens game 1 whatever its target minutes.
            if (bean.taskValue > bean._finishValue) {
                // 未完成
                if (bean.taskType == 1) {
                    ((HomePageActivity) getContext()).openQianDao();
                } else if (bean.taskType == 3) {
                    ((HomePageActivity) getContext()).showRewardVideo(1);
                } else if (bean.taskType == 4) {
                    ((HomePageActivity) getContext()).openGame(1);
                }
            } else {
                // 可领取
                ((HomePageActivity) getContext()).setPendingTaskIndex(bean.index);
                ((HomePageActivity) getContext()).showRewardVideo(6);
            }
        });
    }
}
