/*
 * Shows a list of downloadable file records, each row with an icon chosen by suffix, the name, the
 * size, a status and a button whose action depends on the record's status code. Each record
 * carries an MListener that getView creates or retargets to the current holder, tag and position,
 * then registers again with the shared FileManager under the record's tag. The listener's
 * callbacks either fill the progress bar or reload the record from DownloadFileDB through
 * updateInfo and refresh the list. The list given to the constructor is the one read and changed
 * in place.
 */
package com.welvano.bsnhelper.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.bean.DownloadInfo;
import com.dorremex.appcontroller.db.DownloadFileDB;
import com.dorremex.appcontroller.utils.MimeTypeUtils;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.utils.filedownload.FileManager;
import com.dorremex.appcontroller.view.numberprogress.NumberProgressBar;
import com.dorremex.easylinkingutils.listener.IDownLoadListener;
import com.dorremex.easylinkingutils.utils.FileUtils;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.utils.EasyLinkFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {
    private static final String TAG = "DownloadAdapter";
    /**
     * The caller's list, used directly, so deleteFile and the update methods change the caller's
     * copy as well.
     */
    private List<DownloadInfo> downloadInfos;
    private Context context;
    private FileManager manager;
    /**
     * Local store that updateInfo and updateInfoDownload read a record's current fields back from.
     */
    private DownloadFileDB db;

    public DownloadAdapter(Context context, List<DownloadInfo> downloadInfos) {
        this.context = context;
        this.downloadInfos = downloadInfos;
        this.manager = FileManager.singleton();
        this.db = new DownloadFileDB(context);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return downloadInfos == null ? 0 : downloadInfos.size();
    }

    @Override
    public DownloadInfo getItem(int position) {
        return downloadInfos == null ? null : downloadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.download_list_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.left_imageView);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.ll_ll_tv_file_name);
            viewHolder.fileSize = (TextView) convertView.findViewById(R.id.ll_ll_tv_file_size);
            viewHolder.downloadTime = (TextView) convertView.findViewById(R.id.ll_ll_tv_time);
            viewHolder.numberProgressBar = (NumberProgressBar) convertView.findViewById(R.id.download_progress);
            viewHolder.btnDownload = (TextView) convertView.findViewById(R.id.ll_tv_download_btn);
            viewHolder.status = (TextView) convertView.findViewById(R.id.ll_ll_tv_status);
            // The holder is stored in the row's tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DownloadInfo downloadInfo = getItem(position);
        viewHolder.imageView.setImageResource(getIcon(downloadInfo.getSuffix()));
        viewHolder.fileName.setText(downloadInfo.getOriginalName());
        viewHolder.fileSize.setText(FileUtils.FormetFileSize(downloadInfo.getSize()));

        //默认隐藏进度条和文件下载时间
        viewHolder.downloadTime.setVisibility(View.GONE);
        // Hidden on every bind because a recycled row may still show these views from the record
        // it last held; each status case below makes visible only what it needs.
        viewHolder.numberProgressBar.setVisibility(View.GONE);

        // A record gets one MListener the first time it is shown; after that, the same listener is
        // pointed at whichever holder, tag and position the record is now drawn with, since rows
        // are recycled.
        if (downloadInfo.getListener() == null) {
            downloadInfo.setListener(new MListener(downloadInfo.getTag(), viewHolder, position));
        } else {
            //更新要显示的view和tag
            if (!((MListener) downloadInfo.getListener()).getViewHolder().equals(viewHolder)) {
                ((MListener) downloadInfo.getListener()).setViewHolder(viewHolder);
            }
            if (!((MListener) downloadInfo.getListener()).getTag().equals(downloadInfo.getTag())) {
                ((MListener) downloadInfo.getListener()).setTag(downloadInfo.getTag());
            }
            if (((MListener) downloadInfo.getListener()).getPosition() != position) {
                ((MListener) downloadInfo.getListener()).setPosition(position);
            }
        }
        // The listener is unregistered and then registered again under the record's tag on every
        // bind, so the manager receives the listener as just updated above.
        manager.unRegisterListener(downloadInfo.getTag());
        manager.registerListener(downloadInfo.getTag(), downloadInfo.getListener());
        // The bar is tagged with the record's tag so that onProgress can tell whether this bar
        // still shows that record.
        viewHolder.numberProgressBar.setTag(downloadInfo.getTag());
        // Status 1 is downloading, 2 downloaded, 3 failed, 4 file lost and 5 waiting; any other
        // value leaves the status text and button listener as the recycled view last had them.
        switch (downloadInfo.get_status()) {
            case 1:
                //下载中
                viewHolder.downloading();
                viewHolder.btnDownload.setOnClickListener(cancelClick(position, downloadInfo.getTag()));
                break;
            case 2:
                //已下载
                viewHolder.downloadSuccess(TimeUtil.getMinTime(downloadInfo.getTime()));
                // The local file name is captured at bind time, and the click opens that name.
                viewHolder.btnDownload.setOnClickListener(openFileClick(position, downloadInfo.getLocationName()));
                break;
            case 3:
                //下载失败
                viewHolder.downloadFail(TimeUtil.getMinTime(downloadInfo.getTime()));
                viewHolder.btnDownload.setOnClickListener(downloadClick(position));
                break;
            case 4:
                //文件失效
                viewHolder.fileLost(TimeUtil.getMinTime(downloadInfo.getTime()));
                viewHolder.btnDownload.setOnClickListener(downloadClick(position));
                break;
            case 5:
                //等待下载
                viewHolder.downloadWait();
                viewHolder.btnDownload.setOnClickListener(cancelClick(position, downloadInfo.getTag()));
                break;
        }
        return convertView;
    }

    /**
     * 开启下载，记录下载标识并置为等待状态，刷新列表
     *
     * @param position
     * @return
     */
    private View.OnClickListener downloadClick(final int position) {
        // The size is passed as a string by concatenation, so 2048 becomes "2048". Any exception,
        // including one from requestMessage, shows a retry toast instead.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DownloadInfo downloadInfo = downloadInfos.get(position);
                    String downTag = manager.requestMessage(downloadInfo.getOriginalName(),
                            downloadInfo.getUrl(), downloadInfo.get_M_id(), downloadInfo.getSuffix(),
                            downloadInfo.getChatId(), downloadInfo.getSize() + "", downloadInfo.getListener());
                    downloadInfos.get(position).setTag(downTag);
                    downloadInfos.get(position).set_status(5);
                    // The reload copies every stored field from the database row, so the tag and
                    // status just set are replaced by whatever that row holds.
                    updateInfoDownload(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeText("下载失败，请重试");
                }
            }
        };
    }

    private View.OnClickListener openFileClick(final int position, final String locationName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The full path is the download directory, a "/", and the stored name; for
                    // example, "report.pdf" becomes that directory plus "/report.pdf".
                    String filePath = EasyLinkFileUtil.singleton().getEasyLinkFilePath() + "/" + locationName;
                    // When the file is missing, the manager first reconciles its database with the
                    // files, and the row is then reloaded so it can show its new status.
                    if (!EasyLinkFileUtil.singleton().isDownloadFileExists(locationName)) {
                        FileManager.singleton().checkDbAndFile();
                        ToastUtil.makeText("本地文件已经失效，请重新下载");
                        updateInfo(position);
                    } else {
                        Intent intent = new Intent();
                        File file = new File(filePath);
                        // NEW_TASK lets the activity start from a context that is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //设置intent的Action属性
                        intent.setAction(Intent.ACTION_VIEW);
                        String type = MimeTypeUtils.getMIMEType(file);
                        intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
                        context.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    ToastUtil.makeText(null, "请使用阅读软件后打开本文件.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 取消下载
     *
     * @param position
     * @param id
     * @return
     */
    private View.OnClickListener cancelClick(final int position, final String id) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read from the list at click time, so the id captured when the
                // listener was built is not used.
                manager.cancel(downloadInfos.get(position).getTag());
            }
        };
    }

    /**
     * Deletes through the manager, then removes the record, so later records move up one place:
     * deleting 1 from [a,b,c] leaves c at 1. Their listeners keep their old positions until
     * getView retargets them.
     */
    public void deleteFile(int position) {
        XLog.e("adapter", "deleteFile");
        FileManager.singleton().deleteFile(downloadInfos.get(position));
        downloadInfos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Suffixes are matched exactly and are case-sensitive, so "PDF" falls through to the generic
     * icon.
     */
    private int getIcon(String suffix) {
        int iconResourceId;
        if (suffix.equals("doc") || suffix.equals("docx")) {
            iconResourceId = R.drawable.message_icon_msg_word;
        } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
            iconResourceId = R.drawable.message_icon_msg_excle;
        } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
            iconResourceId = R.drawable.message_icon_msg_ppt;
        } else if (suffix.equals("pdf")) {
            iconResourceId = R.drawable.message_icon_msg_pdf;
        } else if (suffix.equals("txt")) {
            iconResourceId = R.drawable.message_icon_msg_text;
        } else {
            iconResourceId = R.drawable.message_icon_msg_other;
        }
        return iconResourceId;
    }

    /**
     * Copies the records out and back so the list holds the same records in the same order, then
     * refreshes every row.
     */
    private void updateInfo() {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        infos.addAll(downloadInfos);
        downloadInfos.clear();
        downloadInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Reloads the record at position from the database, looked up by url, chat id and message id.
     * Every stored field is copied onto the existing object, while its listener is put back as it
     * was, so the MListener registered for it stays attached.
     */
    private void updateInfo(int position) {
        DownloadInfo d = downloadInfos.get(position);
        IDownLoadListener listener = downloadInfos.get(position).getListener();
        DownloadInfo info = db.getInfo(d.getUrl(), d.getChatId(), d.get_M_id());
        downloadInfos.get(position).setLocationTempPath(info.getLocationTempPath());
        downloadInfos.get(position).setOriginalName(info.getOriginalName());
        downloadInfos.get(position).setLocationName(info.getLocationName());
        downloadInfos.get(position).setTempName(info.getTempName());
        downloadInfos.get(position).setSuffix(info.getSuffix());
        downloadInfos.get(position).set_M_id(info.get_M_id());
        downloadInfos.get(position).setChatId(info.getChatId());
        downloadInfos.get(position).setSize(info.getSize());
        downloadInfos.get(position).setUrl(info.getUrl());
        downloadInfos.get(position).setTag(info.getTag());
        downloadInfos.get(position).set_status(info.get_status());
        downloadInfos.get(position).setTime(info.getTime());
        downloadInfos.get(position).setListener(listener);
        // The list is emptied and refilled with the same records before the refresh, as in
        // updateInfo().
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        infos.addAll(downloadInfos);
        downloadInfos.clear();
        downloadInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * 更新要下载的文件
     * 刷新UI
     *
     * @param position
     */
    private void updateInfoDownload(int position) {
        DownloadInfo d = downloadInfos.get(position);
        IDownLoadListener listener = downloadInfos.get(position).getListener();
        DownloadInfo info = db.getInfo(d.getUrl(), d.getChatId(), d.get_M_id());
        downloadInfos.get(position).setLocationTempPath(info.getLocationTempPath());
        downloadInfos.get(position).setOriginalName(info.getOriginalName());
        downloadInfos.get(position).setLocationName(info.getLocationName());
        downloadInfos.get(position).setTempName(info.getTempName());
        downloadInfos.get(position).setSuffix(info.getSuffix());
        downloadInfos.get(position).set_M_id(info.get_M_id());
        downloadInfos.get(position).setChatId(info.getChatId());
        downloadInfos.get(position).setSize(info.getSize());
        downloadInfos.get(position).setUrl(info.getUrl());
        downloadInfos.get(position).setTag(info.getTag());
        downloadInfos.get(position).set_status(info.get_status());
        downloadInfos.get(position).setTime(info.getTime());
        downloadInfos.get(position).setListener(listener);
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        infos.addAll(downloadInfos);
        downloadInfos.clear();
        downloadInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views; each state method sets the button label, the status text, and
     * whether the time and progress bar are visible.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView fileName;
        TextView fileSize;
        TextView status;
        TextView downloadTime;
        NumberProgressBar numberProgressBar;
        TextView btnDownload;

        public void downloadWait() {
            btnDownload.setText("点击取消");
            status.setText("等待下载");
            downloadTime.setVisibility(View.GONE);
            numberProgressBar.setVisibility(View.GONE);
        }

        /**
         * Only this state shows the progress bar, which onProgress then fills.
         */
        public void downloading() {
            btnDownload.setText("点击取消");
            status.setText("正在下载");
            downloadTime.setVisibility(View.GONE);
            numberProgressBar.setVisibility(View.VISIBLE);
        }

        public void downloadCancel() {
            btnDownload.setText("重新下载");
            status.setText("下载取消");
            downloadTime.setVisibility(View.GONE);
            numberProgressBar.setVisibility(View.GONE);
        }

        /**
         * The states that have a time show the formatted time below the status.
         */
        public void downloadSuccess(String time) {
            btnDownload.setText("打开文件");
            status.setText("已下载");
            downloadTime.setText(time);
            downloadTime.setVisibility(View.VISIBLE);
            numberProgressBar.setVisibility(View.GONE);
        }

        public void downloadFail(String time) {
            btnDownload.setText("重新下载");
            status.setText("下载失败");
            downloadTime.setText(time);
            downloadTime.setVisibility(View.VISIBLE);
            numberProgressBar.setVisibility(View.GONE);
        }

        public void fileLost(String time) {
            btnDownload.setText("重新下载");
            status.setText("文件失效");
            downloadTime.setText(time);
            downloadTime.setVisibility(View.VISIBLE);
            numberProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Links one record's download events to the row that currently shows it. Its tag, holder and
     * position are kept current by getView as rows are recycled.
     */
    private class MListener implements IDownLoadListener {
        String tag;
        ViewHolder viewHolder;
        int position;

        public MListener(String tag, ViewHolder viewHolder, int position) {
            this.tag = tag;
            this.viewHolder = viewHolder;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ViewHolder getViewHolder() {
            return viewHolder;
        }

        public void setViewHolder(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        /**
         * Unlike the other callbacks, this one does not compare tags and always reloads the row at
         * its position.
         */
        @Override
        public void onStart(String tag) {
            //开始下载
            updateInfo(position);
        }

        @Override
        public void onProgress(String tag, int progress) {
            //下载中
            if (this.tag.equals(tag) && tag.equals(viewHolder.numberProgressBar.getTag())) {
                viewHolder.numberProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onEnd(String tag) {
            //下载完成
            if (this.tag.equals(tag)) {
                updateInfo(position);
            }
        }

        @Override
        public void onFail(String tag, String msg) {
            //下载失败
            if (this.tag.equals(tag)) {
                updateInfo(position);
            }
        }

        @Override
        public void onCancel(String tag) {
            //取消下载
            if (this.tag.equals(tag)) {
                updateInfo(position);
            }
        }
    }
}
