/*
 * Shows a copy of the download beans as list rows, each with a name, a progress bar and speed text
 * taken from the bean's status, byte counts and speed. setDownloads copies the given list, so
 * changes to the source appear only after another setDownloads call and a refresh. setType decides
 * whether rows created afterwards hide the name and icon. delete removes an entry through
 * DownloadControl, which also deletes the file, and then from this adapter's copy.
 */
package com.vellalio.sdk.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.vellalio.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerAdapter extends BaseAdapter {

    /**
     * The list is a copy, but the bean objects are shared with DownloadControl. Its callback
     * updates therefore show whenever a row is bound again.
     */
    private List<DownloadBean> mDownloadList = new ArrayList<>();
    private boolean isUpdate = false;

    @Override
    public int getCount() {
        return mDownloadList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDownloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setDownloads(List<DownloadBean> downs) {
        // A null list leaves the current rows as they are. Neither branch calls
        // notifyDataSetChanged.
        if (downs != null) {
            mDownloadList.clear();
            mDownloadList.addAll(downs);
        }
    }

    public void setType(boolean update) {
        this.isUpdate = update;
    }

    /**
     * 删除
     * @param bean
     */
    public void delete(DownloadBean bean) {
        DownloadControl.getImpl().remove(bean);
        for (int i = 0; i < mDownloadList.size(); i++) {
            DownloadBean b = mDownloadList.get(i);
            // Assumes every row has a non-null url, and removes only the first row that matches.
            if (b.url.equals(bean.url)) {
                mDownloadList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder;
        // The holder is stored under the keyed tag and the url under the plain tag, so setting one
        // does not overwrite the other.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(MResource.getIdByName(parent.getContext(),"layout","vellalio_layout_item_download_list"), null);
            holder = new DownloadViewHolder(convertView, parent);
            convertView.setTag(MResource.getIdByName(parent.getContext(),"id","layout_download_item"), holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag(MResource.getIdByName(parent.getContext(),"id","layout_download_item"));
        }

        DownloadBean bean = (DownloadBean) getItem(position);
        convertView.setTag(bean.url);
        holder.setup(parent, bean);
        return convertView;
    }



    public class DownloadViewHolder {
        View view;
        TextView nameTv;  //游戏名称
        TextView speedTv;  //下载速度
        ProgressBar progress;  //下载进度
        ImageView iconTv;  //游戏图像

        public DownloadViewHolder(View itemView, ViewGroup parent) {
            view = itemView.findViewById(MResource.getIdByName(parent.getContext(),"id","front"));
            progress = (ProgressBar) itemView.findViewById(MResource.getIdByName(parent.getContext(),"id","progress_download_item"));
            iconTv = (ImageView) itemView.findViewById(MResource.getIdByName(parent.getContext(),"id","iv_icon_download_item"));
            speedTv = (TextView) itemView.findViewById(MResource.getIdByName(parent.getContext(),"id","tv_speed_download_item"));
            nameTv = (TextView) itemView.findViewById(MResource.getIdByName(parent.getContext(),"id","tv_name_download_item"));
            // isUpdate is read only when a row is first inflated, so recycled rows keep the
            // visibility they were created with.
            if (isUpdate) {
                nameTv.setVisibility(View.GONE);
                iconTv.setVisibility(View.GONE);
            }
        }

        void setup(View view, DownloadBean bean) {
            nameTv.setText(bean.name);
            updateControlViewForStatus(bean);
        }


        /**
         * 更新状态
         * @param bean
         */
        public void updateControlViewForStatus(DownloadBean bean) {
            switch (bean.status) {
                // -100 and 0 are drawn as an empty state, the same as the statuses that come
                // before any progress.
                case -100:
                case 0:
                case FileDownloadStatus.pending:
                case FileDownloadStatus.connected:
                case FileDownloadStatus.started:
                    speedTv.setText("速度: ---");
                    progress.setProgress(0);
                    break;
                case FileDownloadStatus.progress:
                    //下载中
                    int scaleb = getProgressScale(bean.soFarBytes, bean.totalBytes);
                    progress.setMax(100);
                    progress.setProgress(scaleb);
                    // Values above 1000 are divided by 1000 with integer division. For example,
                    // 2500 gives "2MB / s", while 1000 gives "1000KB / s".
                    String speedResult = bean.speed > 1000 ? String.valueOf(bean.speed / 1000) + "MB / s" : bean.speed + "KB / s";
                    speedTv.setText("速度: " + speedResult);
                    break;
                case FileDownloadStatus.paused:
                    int scalec = getProgressScale(bean.soFarBytes, bean.totalBytes);
                    // No setMax here, so the bar keeps its earlier max: 100 by default, or the
                    // value set in the progress case.
                    progress.setProgress(scalec);
                    speedTv.setText("速度: ---");
                    break;
                case FileDownloadStatus.error:
                    int scalee = getProgressScale(bean.soFarBytes, bean.totalBytes);
                    progress.setMax(100);
                    progress.setProgress(scalee);
                    speedTv.setText("速度: ---");
                    break;
                case FileDownloadStatus.completed:
                    int scaled = 100;
                    progress.setProgress(scaled);
                    speedTv.setText("下载完成");
                    // Runs every time a completed row is bound, so the completion callback fires
                    // each time such a row is drawn.
                    DownloadControl.getImpl().complete(iconTv.getContext(), bean.localpath);
                    break;
                default:
                    break;
            }
        }


        /**
         * 进度显示比例
         *
         * @param currentValue
         * @param maxvalue
         * @return
         */
        public int getProgressScale(int currentValue, int maxvalue) {
            int reault = 0;
            // For example, 512 of 2048 gives 25; the float ratio is truncated toward zero. With
            // maxvalue 0, any positive count gives an infinite ratio that is clamped to 100, while
            // 0 of 0 gives NaN, which casts to 0.
            int value = (int) (((float) currentValue / (float) maxvalue) * 100);
            if (value < 100) {
                reault = value;
            } else {
                reault = 100;
            }

            return reault;
        }
    }
}
