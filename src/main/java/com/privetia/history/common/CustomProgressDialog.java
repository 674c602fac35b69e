/*
 * Shows a cancelable, centered loading dialog built from the dialog_progress layout in the
 * commondialog style. createDialog builds it and keeps it in a static field; the message setters
 * and the focus callback find their views through that field, not through the receiver, so they
 * act on the dialog most recently made by createDialog and return it for chaining.
 */
package com.privetia.history.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.history.R;

public class CustomProgressDialog extends Dialog
{
    private Context context = null;
    private static CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context){
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context){
        customProgressDialog = new CustomProgressDialog(context, R.style.commondialog);
        customProgressDialog.setContentView(R.layout.dialog_progress);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        customProgressDialog.setCancelable(true);
        return customProgressDialog;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus){

        if (customProgressDialog == null){
            return;
        }

        // The cast assumes the image's background is an AnimationDrawable; starting it on focus,
        // once the window is showing, rather than in createDialog lets the frames actually run.
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
 
    public CustomProgressDialog setTitile(String strTitle){
        return customProgressDialog;
    }
    
    /**
     * setMessage 提示内容
     */
    public CustomProgressDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }

    public CustomProgressDialog setMessage(String strMessage, String timeStr){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        // Each label is filled only if the layout has it, so a layout without the time view simply
        // skips it.
        TextView tvMsgTime = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg_time);

        if (tvMsgTime != null){
            tvMsgTime.setText(timeStr);
        }

        return customProgressDialog;
    }
}
