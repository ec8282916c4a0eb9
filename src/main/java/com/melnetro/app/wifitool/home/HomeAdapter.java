/*
 * Supplies a home RecyclerView from a list of ItemData. Each item's item_type selects one of three
 * layouts and holder classes through HomeItemType. The adapter keeps the last bound header holder
 * and runs two one-second timers for it, one for red packet and one for bubble. Each Timer thread
 * only posts message 1 or 2 to messageHandler, and messageHandler calls the header on its own
 * looper. The header starts and stops the timers through callbacks set at bind time, and stop
 * cancels both timers and the header's animations.
 */
package com.melnetro.app.wifitool.home;

import android.os.Handler;
import android.os.Message;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.adapter.EmptyViewHolder;
import com.melnetro.app.wifitool.adapter.HomeHeadViewHolder;
import com.melnetro.app.wifitool.adapter.MissionViewHolder;
import com.melnetro.module.framework.bean.ItemData;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeAdapter extends EfficientRecyclerAdapter<ItemData> {
    private HomeHeadViewHolder headerHolder;
    /**
     * This references the same list passed to super.
     */
    private List<ItemData> items = new ArrayList<>();
    private TimerTask redPacketTask;
    private Timer redPacketTimer;
    private Timer bubbleTimer;
    private TimerTask bubbleTask;
    /**
     * The no-arg Handler binds to the looper of the thread that constructs the adapter. Timer
     * threads therefore reach the header only through this queue.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    onRedPacketTick();
                    break;
                case 2:
                    onBubbleTick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The list is shared with the superclass, so changes to it are visible through both.
     */
    public HomeAdapter(List<ItemData> items) {
        super(items);
        this.items = items;
    }

    private void onRedPacketTick() {
        // Ticks that arrive before any header is bound are ignored.
        if (headerHolder != null) {
            headerHolder.updateRedPacketCountdown();
        }
    }

    private void onBubbleTick() {
        if (headerHolder != null) {
            headerHolder.updateBubbleCountdown();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // item_type must match a HomeItemType value for the lookups below to find a layout and
        // holder.
        ItemData item = get(position);
        return item.item_type;
    }

    @Override
    public int getLayoutResId(int itemViewType) {
        if (itemViewType == HomeItemType.HEADER.getValue()) {
            return R.layout.item_layout_homepage_head;
        } else if (itemViewType == HomeItemType.MISSION_TITLE.getValue()) {
            return R.layout.item_layout_homepage_mission_title;
        } else if (itemViewType == HomeItemType.MISSION_ITEM.getValue()) {
            return R.layout.item_layout_homepage_everyday_mission;
        }
        // For an unknown type, this returns 0 here and null from getViewHolderClass.
        return 0;
    }

    @Override
    public Class<? extends EfficientViewHolder<? extends ItemData>> getViewHolderClass(int itemViewType) {
        if (itemViewType == HomeItemType.HEADER.getValue()) {
            return HomeHeadViewHolder.class;
        } else if (itemViewType == HomeItemType.MISSION_TITLE.getValue()) {
            return EmptyViewHolder.class;
        } else if (itemViewType == HomeItemType.MISSION_ITEM.getValue()) {
            return MissionViewHolder.class;
        }
        return null;
    }

    /**
     * The values 1 to 3 are what getItemViewType returns from item_type.
     */
    public enum HomeItemType {
        HEADER(1),
        MISSION_TITLE(2),
        MISSION_ITEM(3);

        private int value;

        HomeItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * This does nothing until a header holder has been bound.
     */
    public void setHeaderText(String consumedText) {
        if (headerHolder != null) {
            headerHolder.setConsumedText(consumedText);
        }
    }

    public void startBubbleTimer() {
        // Stopping first clears both fields, so the check below passes and at most one bubble
        // timer exists at a time.
        stopBubbleTimer();
        if (bubbleTimer != null || bubbleTask != null) {
            return;
        }
        bubbleTimer = new Timer();
        bubbleTask = new TimerTask() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(2);
            }
        };
        // The first tick comes after 1000 ms, and later ticks come every 1000 ms. Each tick posts
        // message 2.
        bubbleTimer.schedule(bubbleTask, 1000, 1000);
    }

    public void startRedPacketTimer() {
        // Any running red packet timer is cancelled first, so repeated starts never stack timers.
        stopRedPacketTimer();
        if (redPacketTimer != null || redPacketTask != null) {
            return;
        }
        redPacketTimer = new Timer();
        redPacketTask = new TimerTask() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(1);
            }
        };
        // This ticks every 1000 ms after an initial 1000 ms delay and posts message 1 to
        // messageHandler.
        redPacketTimer.schedule(redPacketTask, 1000, 1000);
    }

    @Override
    public void onBindViewHolder(EfficientViewHolder holder, int position) {
        if (holder instanceof HomeHeadViewHolder) {
            // Keeps the most recently bound header holder. The callbacks are set again before every
            // bind, so the header itself starts and stops both timers.
            headerHolder = (HomeHeadViewHolder) holder;
            headerHolder.setCountdownCallback(new HomeHeadViewHolder.CountdownCallback() {
                @Override
                public void onStart() {
                    startRedPacketTimer();
                }

                @Override
                public void onFinish() {
                    stopRedPacketTimer();
                }
            });
            headerHolder.setProgressCallback(new HomeHeadViewHolder.ProgressCallback() {
                @Override
                public void onStart() {
                    startBubbleTimer();
                }

                @Override
                public void onFinish() {
                    stopBubbleTimer();
                }
            });
        }
        // The superclass bind runs after the callbacks are attached.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Stops both countdowns and the header's animations. Home calls it when it is destroyed.
     */
    public void stop() {
        stopRedPacketTimer();
        stopBubbleTimer();
        if (headerHolder != null) {
            headerHolder.cancelAnimations();
        }
    }

    private void stopBubbleTimer() {
        cancelBubbleTimer();
    }

    private void stopRedPacketTimer() {
        cancelRedPacketTimer();
    }

    private void cancelBubbleTimer() {
        // A cancelled Timer cannot be scheduled again, so it is dropped and the start methods
        // build a new one.
        if (bubbleTimer != null) {
            bubbleTimer.cancel();
            bubbleTimer = null;
        }
        if (bubbleTask != null) {
            bubbleTask.cancel();
            bubbleTask = null;
        }
    }

    private void cancelRedPacketTimer() {
        // Both fields are nulled, so calling this again, or calling it when nothing is running,
        // does nothing.
        if (redPacketTimer != null) {
            redPacketTimer.cancel();
            redPacketTimer = null;
        }
        if (redPacketTask != null) {
            redPacketTask.cancel();
            redPacketTask = null;
        }
    }
}
