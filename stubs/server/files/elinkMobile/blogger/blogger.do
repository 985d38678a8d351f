<html><head><meta charset="utf-8"><title>帮助与反馈</title></head><body><p>帮助与反馈（本机替代服务的占位页）</p></body></html>
