/*
 * Sends HTTP/1.1 requests over a raw socket by writing hand-built request text, then reads back a
 * response whose length comes from its Content-Length header. Each constructor fixes a mode
 * through the fields it fills: GET, URL-encoded POST, POST with an extra type header, or multipart
 * upload from a byte array or from a file. DoRequest handles the in-memory modes. DoRequest2
 * streams mFile in chunks, reports progress and stops once FileUploadManager says the task no
 * longer runs. Both use ReviceBuf, GetHttpHeadLen, GetHttpBodyLen and unGZip to collect and
 * decompress the reply, and both fill and return the one httpResult object.
 */
package com.dorremex.appcontroller.http;

import android.content.Context;
import android.util.Log;

import com.dorremex.appcontroller.utils.fileupload.FileUploadManager;
import com.dorremex.easylinkingutils.utils.FileUtils;
import com.dorremex.easylinkingutils.utils.XLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class BsnHttpRequest {

    /**
     * Created by every constructor and returned by both request methods. Each call overwrites its
     * URL, status and body, so a second call on the same instance changes the object the first
     * call returned.
     */
    HttpResult httpResult;
    File mFile;
    String sIp;
    int iPort;
    String sUrl;
    /**
     * False only from the three-argument constructor, which makes DoRequest send a GET.
     */
    boolean bIsPost;
    /**
     * Body text for URL-encoded posts. Its UTF-8 byte count, not its character count, goes into
     * Content-Length, so a two-character Chinese string counts as 6 bytes.
     */
    String sPostStr;
    /**
     * DoRequest only tests this against null: non-null together with a content type selects the
     * multipart branch.
     */
    Context _Context;
    /**
     * In DoRequest's multipart branch, the part after the slash becomes the upload's file
     * extension.
     */
    String _ContentType;
    /**
     * Upload bytes for DoRequest's multipart branch, sent between the opening part and the closing
     * boundary.
     */
    byte[] File_Data;
    /**
     * Read only by LSleep, where it ends waits longer than 100 ms early once it is false.
     */
    boolean bRuning=false;

    /**
     * Identifies the upload in FileUploadManager's running check and in every listener callback.
     */
    String taskId;
    FileUploadManager.UploadStatusListener listener;

    /**
     * GET mode: no body, no type header.
     */
    public BsnHttpRequest(String Ip,int Port,String Url) {
        httpResult = new HttpResult();
        sIp=Ip;
        iPort=Port;
        sUrl=Url;
        bIsPost=false;
        sPostStr=null;
        _Context=null;
        _ContentType=null;
        File_Data=null;
        mFile=null ;
    }

    /**
     * URL-encoded POST without the extra type header.
     */
    public BsnHttpRequest(String Ip,int Port,String Url,String PostStr) {
        sIp=Ip;
        iPort=Port;
        sUrl=Url;
        bIsPost=true;
        sPostStr=PostStr;
        _Context=null;
        _ContentType=null;
        File_Data=null;
        mFile=null ;
        httpResult = new HttpResult();
    }

    /**
     * POST that carries ContentType in an extra header. DoRequest builds a request for this mode
     * only when the value is one of the four names it checks.
     */
    public BsnHttpRequest(String Ip,int Port,String Url,String PostStr,String ContentType) {
        sIp=Ip;
        iPort=Port;
        sUrl=Url;
        bIsPost=true;
        sPostStr=PostStr;
        _Context=null;
        _ContentType=ContentType;
        File_Data=null;
        mFile=null ;
        httpResult = new HttpResult();
    }

    /**
     * Multipart upload of an in-memory array through DoRequest. ct only has to be non-null to
     * select that branch.
     */
    public BsnHttpRequest(String Ip,int Port,String Url,Context ct,String ContentType,byte[] _File_Data) {
        sIp=Ip;
        iPort=Port;
        sUrl=Url;
        bIsPost=true;
        sPostStr="";
        _Context=ct;
        _ContentType=ContentType;
        File_Data=_File_Data;
        mFile=null ;
        httpResult = new HttpResult();
    }

    /**
     * File upload mode for DoRequest2, without cancellation checks tied to a task or progress
     * callbacks.
     */
    public BsnHttpRequest(String Ip,int Port,String Url,Context ct,String ContentType,File file) {
        sIp=Ip;
        iPort=Port;
        sUrl=Url;
        bIsPost=true;
        sPostStr="";
        _Context=ct;
        _ContentType=ContentType;
        File_Data=null;
        mFile=file ;
        httpResult = new HttpResult();
    }

    /**
     * Like the file constructor, but taskId and listener let DoRequest2 report start and progress
     * and stop when the task is no longer running.
     */
    public BsnHttpRequest(String Ip,int Port,String Url,Context ct,String ContentType,File file,
                          String taskId,FileUploadManager.UploadStatusListener listener) {
        sIp=Ip;
        iPort=Port;
        sUrl=Url;
        bIsPost=true;
        sPostStr="";
        _Context=ct;
        _ContentType=ContentType;
        File_Data=null;
        mFile=file ;
        httpResult = new HttpResult();
        this.taskId=taskId;
        this.listener=listener;
    }

    //发送数据到服务器
    public HttpResult DoRequest() {
        // Opens a new socket per call, writes the request built for the constructor's mode, and
        // reads the reply with ReviceBuf. The response status line is never parsed, so the status
        // becomes HTTP_OK whenever ReviceBuf returns a body. It becomes 0 on a send failure, a
        // missing, incomplete or non-gzip reply, or an I/O error. Other exceptions are swallowed
        // without touching the status.
        boolean bSuccess = false;
        Socket oSocket = null;
        OutputStream oOutputStream = null;
        InputStream oInputStream = null;
        byte[] UtfBuffer = null;
        // Set before connecting, so the result carries the URL even when the socket cannot be
        // opened.
        httpResult.setUrl(sUrl);
        byte[] EndFlagArr = null;
        try {
            // The Socket constructor connects at once. An unknown host or refused connection
            // throws here and ends with status 0.
            oSocket = new Socket(sIp, iPort);
            if (bIsPost) {
                if (_ContentType!=null&&_Context!=null) {
                    // Opening multipart part. The file name is a fixed prefix plus the subtype,
                    // e.g. image/png gives AndroidUpfile.png. A type without a slash is used
                    // whole, since indexOf returns -1 and substring starts at 0.
                    String BeginFlagArr = String.format( "------WebKitFormBoundary71O1CLIKwJRIupZ0\r\n"+
                        "Content-Disposition: form-data; name=\"fileToUpload\"; filename=\"%s\"\r\n"+
                        "Content-Type: %s\r\n\r\n","AndroidUpfile."+_ContentType.substring(_ContentType.indexOf("/")+1),_ContentType);
                    // The closing boundary is non-null only in this branch, and that is what later
                    // makes the file bytes and this trailer get sent.
                    EndFlagArr = ("\r\n------WebKitFormBoundary71O1CLIKwJRIupZ0--\r\n").getBytes("UTF-8");

                    // Content-Length adds the UTF-8 sizes of the opening part, the file bytes and
                    // the closing boundary. The opening part is appended to the header text so it
                    // goes out in the same write.
                    UtfBuffer = String.format("POST %s HTTP/1.1\r\n" +
                                    "Accept: */*\r\n" +
                                    "Accept-Language: zh-CN\r\n" +
                                    "VelbeVo-Type: %s\n"+
                                    "Content-Type: multipart/form-data; boundary=----WebKitFormBoundary71O1CLIKwJRIupZ0\r\n" +
                                    "User-Agent: Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)\r\n" +
                                    "Accept-Encoding: gzip\r\n" +
                                    "Cache-Control: no-cache\r\n" +
                                    "Host: %s:%d\r\n" +
                                    "Content-Length: %d\r\n\r\n" +
                                    "%s",
                            sUrl,_ContentType,sIp, iPort, BeginFlagArr.getBytes("UTF-8").length+File_Data.length+EndFlagArr.length,BeginFlagArr).
                            getBytes("UTF-8");
                }else if (_ContentType!=null&&_Context==null) {
                    // Only these four names produce a request here. For any other name UtfBuffer
                    // stays null.
                    if (_ContentType.equals("VCard") || _ContentType.equals("Position")||_ContentType.equals("transfer")||_ContentType.equals("transpondfile")) {
                        UtfBuffer = String.format("POST %s HTTP/1.1\r\n" +
                                        "Accept: */*\r\n" +
                                        "Accept-Language: zh-CN\r\n" +
                                        "VelbeVo-Type: %s\n"+
                                        "Content-Type: application/x-www-form-urlencoded; charset=UTF-8\r\n" +
                                        "User-Agent: Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)\r\n" +
                                        "Accept-Encoding: gzip\r\n" +
                                        "Cache-Control: no-cache\r\n" +
                                        "Host: %s:%d\r\n" +
                                        "Content-Length: %d\r\n\r\n" +
                                        "%s",
                                sUrl,_ContentType,sIp, iPort, sPostStr.getBytes("UTF-8").length, sPostStr).getBytes("UTF-8");
                    }
                } else {
                    // Plain URL-encoded POST, used when no content type was given.
                    UtfBuffer = String.format("POST %s HTTP/1.1\r\n" +
                                    "Accept: */*\r\n" +
                                    "Accept-Language: zh-CN\r\n" +
                                    "Content-Type: application/x-www-form-urlencoded; charset=UTF-8\r\n" +
                                    "User-Agent: Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)\r\n" +
                                    "Accept-Encoding: gzip\r\n" +
                                    "Cache-Control: no-cache\r\n" +
                                    "Host: %s:%d\r\n" +
                                    "Content-Length: %d\r\n\r\n" +
                                    "%s",
                            sUrl,sIp, iPort, sPostStr.getBytes("UTF-8").length, sPostStr).getBytes("UTF-8");
                }
            } else
                UtfBuffer = String.format("GET %s HTTP/1.1\r\n" +
                        "Accept: text/html, application/xhtml+xml, */*\r\n" +
                        "Accept-Language: zh-CN\r\n" +
                        "User-Agent: VelbeVoSdk/1.0 (Android VelbeVo)\r\n" +
                        "Accept-Encoding: gzip\r\n" +
                        "Host: %s:%d\r\n\r\n",
                    sUrl,sIp,iPort).getBytes("UTF-8");

            oOutputStream = oSocket.getOutputStream();
            oInputStream = oSocket.getInputStream();
            // Decides between sending the request and reporting HTTP_BAD_GATEWAY without sending
            // anything.
            if (oSocket.isConnected()) {
                if (SendBuf(oOutputStream, UtfBuffer)) {
                    bSuccess = true;
                }
                // Uploads send header, file bytes and closing boundary in that order. A failed
                // write skips the rest and the read, and leaves status 0.
                if (bSuccess && File_Data !=null&& EndFlagArr !=null) {
                    if (SendBuf(oOutputStream, File_Data))
                        bSuccess = true;
                    else
                        bSuccess = false;

                    if (bSuccess) {
                        if (SendBuf(oOutputStream, EndFlagArr))
                            bSuccess = true;
                        else
                            bSuccess = false;
                    }

                    if (bSuccess) {
                        // ReviceBuf returns the decompressed body, or null when the reply was
                        // incomplete, larger than its buffer, not HTTP, or not gzip-encoded.
                        UtfBuffer = ReviceBuf(oInputStream);
                        if (UtfBuffer != null) {
                            httpResult.setHttpStatus(HttpURLConnection.HTTP_OK);
                            httpResult.setHttpBody(new String(UtfBuffer, "utf-8"));
                            bSuccess = true;
                            XLog.e("发送图片接收结果>>"+new String(UtfBuffer,"utf-8"));
                        } else {
                            httpResult.setHttpStatus(0);
                            XLog.e("发外图片没有结果，或者结果不符合HTTP格式，或者超时响应");
                        }
                    } else {
                        httpResult.setHttpStatus(0);
                    }
                }
                else if(bSuccess){
                    // Non-upload path: same read and status rules as the upload path, without the
                    // log line.
                    UtfBuffer = ReviceBuf(oInputStream);
                    if (UtfBuffer != null) {
                        httpResult.setHttpStatus(HttpURLConnection.HTTP_OK);
                        httpResult.setHttpBody(new String(UtfBuffer, "utf-8"));
                        bSuccess = true;
                    } else {
                        httpResult.setHttpStatus(0);
                    }
                }
            } else
                httpResult.setHttpStatus(HttpURLConnection.HTTP_BAD_GATEWAY);
        } catch (UnknownHostException ex) {
            httpResult.setHttpStatus(0);
            Log.e("BsnHelper", "Soket UnknownHostException ...");
        } catch (IOException ex) {
            httpResult.setHttpStatus(0);
            Log.e("BsnHelper", "Soket IOException  ..." + ex.getMessage());
        } catch (Exception ex) {
        } finally {
            // Closes the streams before the socket. Errors while closing are ignored so the result
            // is still returned.
            try {
                if (oOutputStream != null)
                    oOutputStream.close();
                if (oInputStream != null)
                    oInputStream.close();
                if (oSocket != null)
                    oSocket.close();
            } catch (Exception e) {
            }
        }
        XLog.e("request data back");
        return httpResult;
    }

    //读取文件内容
    private byte[] readFile(Context context, String filename) {
        // Reads a whole file from the app's private files area through Context.openFileInput, in
        // 1024-byte chunks. It returns null if opening or reading fails.
        byte[] FileData = null;
        try {
            FileInputStream inStream = context.openFileInput(filename);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                stream.write(buffer, 0, len);
            }
            stream.close();
            inStream.close();
            FileData = stream.toByteArray();
        } catch (Exception e) {
        }
        return FileData;
    }

    //GZIP解压缩
    byte[] unGZip(byte[] data, int offset,int len) {
        // Inflates the slice data[offset, offset+len) and returns the result. It returns null
        // after printing the stack trace when the slice is not valid gzip. An empty slice also
        // gives null, because no gzip header can be read.
        byte[] b = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data,offset,len);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            b = baos.toByteArray();
            baos.flush();
            baos.close();
            gzip.close();
            bis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    //获取HTTP头的长度,只有限长且接收缓冲区数据长度>=18时才进行检测
    int GetHttpHeadLen(byte[] Buffer,int TranLen){
        // ReviceBuf calls this after every read until it stops returning -1. With fewer than 18
        // received bytes the result stays -1, so reading continues.
        int HeadLen=-1;
        //-1 为没有找到内容长度约定,-2为错误的HTTP协议
        //>0为HTTP 头长度
        int _TempLen=0;
        //解析每个字段
        if(TranLen>=18){
            // A response (HTTP) and a request (POST) start are both accepted.
            if(((Buffer[0]=='H')&&(Buffer[1]=='T')&&(Buffer[2]=='T')&&(Buffer[3]=='P'))||
                    ((Buffer[0]=='P')&&(Buffer[1]=='O')&&(Buffer[2]=='S')&&(Buffer[3]=='T'))){
                // The scan stops at the first \r\n\r\n found, which ends the headers.
                for (byte b : Buffer) {
                    if (b == '\r') {
                        // TranLen limits the lookahead to bytes received so far. The buffer is
                        // zero-filled past that point, so no false header end is matched there.
                        if ((TranLen >= _TempLen + 3) &&
                                (Buffer[_TempLen + 1] == '\n') &&
                                (Buffer[_TempLen + 2] == '\r') &&
                                (Buffer[_TempLen + 3] == '\n')) {
                            // For "HTTP/1.1 200 OK\r\n\r\n" the first \r is at index 15, so
                            // HeadLen is 19.
                            HeadLen=_TempLen+4;//加\r\n\r\n的长度为4长度
                            break;
                        }
                    }
                    _TempLen++;
                }
            }else{
                HeadLen=-2;
                Log.e("BsnHelper", "错误!该响应不是HTTP协议，响应的数据中不是以\"HTTP\"字符开头.");
            }
        }
        return HeadLen;
    }

    //获取Http内容长度,只有头的长度>=0时才进行内容长度的提取
    int GetHttpBodyLen(byte[] Buffer,int HeadLen) {
        // Decodes only the header bytes and takes the first Content-Length value. It returns 0
        // when the header is absent, and -1 when the digits do not fit in an int, e.g. 3000000000.
        int Len = 0;
        try {
            String str=new String(Buffer,0,HeadLen, "UTF-8");
            String ContentLengtnHeader="Content-Length: (\\d+)";
            // header names are case-insensitive (HTTP/1.1): servers may send "Content-length"
            Pattern p=Pattern.compile(ContentLengtnHeader, Pattern.CASE_INSENSITIVE);
            Matcher m=p.matcher(str);
            if(m.find()){
                Len = Integer.parseInt(m.group(1));
            }
        } catch (UnsupportedEncodingException e) {
        } catch (NumberFormatException e) {
            Len = -1;
        }
        return Len;
    }

    //接收网络数据
    byte[] ReviceBuf(InputStream oIs) {
        // Collects one response into a 100 KB buffer by polling available(): at most 300 passes,
        // each empty pass sleeping 50 ms, so an idle server gets about 15 seconds. It returns the
        // gunzipped body only when exactly HeadLen plus Content-Length bytes arrived.
        byte[] DataBuffer=new byte[102400];
        byte[] bs=null;
        int TranLen = 0;
        int TotalLen = 0;
        int CurLen = 0;
        int HeadLen=-1;
        int WaitTime = 0;
        try {
            while (WaitTime < 300) {
                CurLen = oIs.available();
                if (CurLen > 0) {
                    // Before the total is known, each pass reads up to 1024 bytes. After that it
                    // reads only what is still missing, capped by free buffer space. Example: a
                    // 120-byte header with Content-Length 300 gives TotalLen 420, so after 400
                    // bytes the next read asks for 20.
                    int ReadLen = Math.min(TotalLen==0?1024:TotalLen-TranLen, DataBuffer.length-TranLen);
                    if (ReadLen <= 0)
                        break;
                    if(HeadLen==-1){
                        TranLen+=oIs.read(DataBuffer,TranLen,ReadLen);//只需让最少可以读够头的长度
                        HeadLen=GetHttpHeadLen(DataBuffer,TranLen);
                    }else{
                        TranLen+=oIs.read(DataBuffer,TranLen,ReadLen);
                    }

                    // -2 means the data does not start with HTTP or POST. Reading stops and null
                    // is returned.
                    if (HeadLen < -1)//说明不是HTTP头，或者不是限长协议
                        break;
                    if (HeadLen == -1) // 头的长度还没有确定
                    {
                        //什么也不做
                    } else {
                        if (TotalLen == 0) {//获取总数据长度
                            TotalLen = HeadLen + GetHttpBodyLen(DataBuffer,HeadLen);
                            // A negative body length or a reply larger than the buffer ends the
                            // loop. TranLen then differs from TotalLen, so null is returned.
                            if (TotalLen < HeadLen || TotalLen > DataBuffer.length)
                                break;
                        }
                        if (TranLen >= TotalLen) //接收完毕,此处不需要加X_TranLen==0,因为如果总长度不可以先求得，就要等通信结束，判断TotalLen>0没有意义了
                            break;
                    }
                } else
                    LSleep(50);
                // Passes that read data count too, so a reply that arrives in many small pieces
                // can also use up the 300 passes.
                WaitTime++;
            }
        } catch (IOException ex) {
        }
        if ((TranLen == TotalLen) && (TranLen > 17)) {//这里不要写>= ,因为最起码也是HTTP头协议+\r\n\r\n
            // Looks for "gzip" anywhere in the header text, such as in Content-Encoding. A body
            // without it is only logged, and null is returned.
            if(new String(DataBuffer, 0, HeadLen).contains("gzip")) {
                bs=unGZip(DataBuffer,HeadLen,TotalLen-HeadLen);
            }else{
                XLog.e("数据返回不是GZIP编码>>"+new String(DataBuffer, 0, TotalLen));
            }
        }
        return bs;
    }

    //发送数据到网络
    boolean SendBuf(OutputStream os, byte[] recvBuf) {
        // Writes the whole array in one call. It returns false only when the write throws an
        // IOException, which is logged.
        boolean bSuccess = false;
        try {
            os.write(recvBuf, 0, recvBuf.length);
            bSuccess = true;
        } catch (IOException ex) {
            Log.e("BsnHelper", "Send Http Data IOException");
        }
        return bSuccess;
    }

    //发送文件文件流到网络
    boolean SendFileBuf(OutputStream os,File file,FileUploadManager.UploadStatusListener listener) {
        // Streams the file in 1024-byte chunks. Before each write it asks FileUploadManager
        // whether taskId still runs and returns false at once if not. The file stream is closed in
        // finally either way.
        boolean bSuccess = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            final long total = fis.getChannel().size();
            byte[] bytes = new byte[1024];
            int numReadByte = 0;
            long count = 0;
            //每次读取一段数据
            while((numReadByte = fis.read(bytes, 0, bytes.length)) > 0){
                if(!FileUploadManager.singleton().isTaskRunning(taskId)){
                    return false;
                }
                os.write(bytes, 0, numReadByte);
                count += numReadByte;
                if(listener!=null) {
                    // Long math keeps large files from overflowing. With a total of 2500 bytes,
                    // the three chunks report 40, 81 and 100.
                    final int progress = (int) (count * 100 / total);
                    listener.onProgress(taskId, progress);
                }
            }
            // Also reported after the loop, so an empty file still reports 100. It never enters
            // the loop and never divides by its zero size.
            if(listener!=null) {
                listener.onProgress(taskId, 100);
            }
            bSuccess = true;
        } catch (IOException ex) {
            Log.e("BsnHelper", "Send Http Data IOException");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return bSuccess;
    }

    //等待一段时间
    void LSleep(int WaitTime){
        // Zero yields. 1 to 100 ms sleep in one call. Longer waits sleep in 100 ms slices only
        // while bRuning stays true, e.g. 250 runs up to three slices. An interrupt is logged and
        // ends the wait.
        try {
            if (WaitTime == 0)
                Thread.sleep(0);
            else {
                if (WaitTime <= 100)
                    Thread.sleep(WaitTime);
                else {
                    for (int i = 0; bRuning&&(i <= WaitTime / 100); i++)
                        Thread.sleep(100);
                }
            }
        }catch (InterruptedException e){
            Log.e("BsnHelper", " Thread Sleep Fail ...");
        }
    }

    //发送数据到服务器(模拟表单上传文件流形式)
    public HttpResult DoRequest2() {
        // Uploads mFile like DoRequest's multipart branch, but with the real file name and a size
        // from FileUtils.getFileSize. SendFileBuf streams the body, so a task that is no longer
        // running ends with status 0. listener.onStart fires before connecting. Unlike DoRequest,
        // any other exception here also sets status 0.
        boolean bSuccess = false;
        Socket oSocket = null;
        OutputStream oOutputStream = null;
        InputStream oInputStream = null;
        byte[] UtfBuffer = null;
        if (listener != null) {
            listener.onStart(taskId);
        }
        httpResult.setUrl(sUrl);
        try {
            oSocket = new Socket(sIp, iPort);
            // mFile must be non-null. A null file throws here and ends with status 0.
            String BeginFlagArr = String.format( "------WebKitFormBoundary71O1CLIKwJRIupZ0\r\n"+
                            "Content-Disposition: form-data; name=\"fileToUpload\"; filename=\"%s\"\r\n"+
                            "Content-Type: %s\r\n\r\n",mFile.getName(),_ContentType);
            byte[] EndFlagArr = ("\r\n------WebKitFormBoundary71O1CLIKwJRIupZ0--\r\n").getBytes("UTF-8");

            // Content-Length is fixed before the file is read, so the file must keep its size
            // until SendFileBuf finishes, or the declared length will not match the bytes sent.
            UtfBuffer = String.format("POST %s HTTP/1.1\r\n" +
                            "Accept: */*\r\n" +
                            "Accept-Language: zh-CN\r\n" +
                            "VelbeVo-Type: %s\n"+
                            "Content-Type: multipart/form-data; boundary=----WebKitFormBoundary71O1CLIKwJRIupZ0\r\n" +
                            "User-Agent: Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)\r\n" +
                            "Accept-Encoding: gzip\r\n" +
                            "Cache-Control: no-cache\r\n" +
                            "Host: %s:%d\r\n" +
                            "Content-Length: %d\r\n\r\n" +
                            "%s",
                    sUrl,_ContentType,sIp, iPort, BeginFlagArr.getBytes("UTF-8").length+FileUtils.getFileSize(mFile)+EndFlagArr.length,BeginFlagArr).
                getBytes("UTF-8");

            oOutputStream = oSocket.getOutputStream();
            oInputStream = oSocket.getInputStream();
            if (oSocket.isConnected()) {
                if (SendBuf(oOutputStream, UtfBuffer)) {
                    bSuccess = true;
                }
                // If the file does not exist, only the header and opening part go out, and the
                // reply is still read through the branch below.
                if (bSuccess && mFile != null&&mFile.exists()&& EndFlagArr !=null) {
                    if (SendFileBuf(oOutputStream, mFile,listener))
                        bSuccess = true;
                    else
                        bSuccess = false;

                    if (bSuccess) {
                        if (SendBuf(oOutputStream, EndFlagArr))
                            bSuccess = true;
                        else
                            bSuccess = false;
                    }

                    if (bSuccess) {
                        UtfBuffer = ReviceBuf(oInputStream);
                        if (UtfBuffer != null) {
                            httpResult.setHttpStatus(HttpURLConnection.HTTP_OK);
                            httpResult.setHttpBody(new String(UtfBuffer, "utf-8"));
                            bSuccess = true;
                            XLog.e("发送文件接收结果>>"+new String(UtfBuffer,"utf-8"));
                        } else {
                            httpResult.setHttpStatus(0);
                            XLog.e("发外文件没有结果，或者结果不符合HTTP格式，或者超时响应");
                        }
                    } else {
                        httpResult.setHttpStatus(0);
                    }
                }
                else if(bSuccess){
                    UtfBuffer = ReviceBuf(oInputStream);
                    if (UtfBuffer != null) {
                        httpResult.setHttpStatus(HttpURLConnection.HTTP_OK);
                        httpResult.setHttpBody(new String(UtfBuffer, "utf-8"));
                        bSuccess = true;
                    } else {
                        httpResult.setHttpStatus(0);
                    }
                }
            } else
                httpResult.setHttpStatus(HttpURLConnection.HTTP_BAD_GATEWAY);
        } catch (UnknownHostException ex) {
            httpResult.setHttpStatus(0);
            Log.e("BsnHelper", "Soket UnknownHostException ...");
        } catch (IOException ex) {
            httpResult.setHttpStatus(0);
            Log.e("BsnHelper", "Soket IOException  ..." + ex.getMessage());
        } catch (Exception ex) {
            httpResult.setHttpStatus(0);
        } finally {
            try {
                if (oOutputStream != null)
                    oOutputStream.close();
                if (oInputStream != null)
                    oInputStream.close();
                if (oSocket != null)
                    oSocket.close();
            } catch (Exception e) {
            }
        }
        XLog.e("request data back");
        return httpResult;
    }


}
