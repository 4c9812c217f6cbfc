package cn.telvebex.gamehall.model.bean.rsp;

/**
 * Body of a save-upload request to the archive service.
 */
public class CloudGameDocumentUploadBean {
}
