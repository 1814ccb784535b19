/*
 * Changes the user's password. checkPwd validates the three fields locally; if the network is up,
 * the old and new passwords go to TaskHelper.mobileChangePassword while the loading dialog shows.
 * The task result returns through processTaskFinish, which dismisses the dialog, then either
 * confirms and closes the screen or shows the error.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

//修改密码
public class ChangePasswordActivity extends BaseFragmentActivity
{
    EditText et_againPwd;
    EditText et_newPwd;
    EditText et_originalPwd;
    Button bt_change;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_change_password);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_change_password);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left),this);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        et_againPwd=(EditText)findViewById(R.id.et_new_password_again);
        et_newPwd=(EditText)findViewById(R.id.et_new_password);
        et_originalPwd=(EditText)findViewById(R.id.et_original_password);
        StarApp.getMyApplication().ctrlInputSoft(et_originalPwd,true);
        bt_change=(Button)findViewById(R.id.btn_change_password_done);
        ViewUtils.setClickListener(findViewById(R.id.btn_change_password_done),this);
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;
            case R.id.btn_change_password_done:
                // Nothing is sent unless every local check passes. When offline, only a warning
                // appears and no dialog is shown.
                if(checkPwd())
                {
                    if (Utils.isNetValid(this))
                    {
                        mLoadingDialog.showDialog();
                        String pwd=et_originalPwd.getText().toString();
                        String newpwd=et_newPwd.getText().toString();
                        // The inherited mListener routes the task's completion back to
                        // processTaskFinish.
                        TaskHelper.mobileChangePassword(this,mListener,pwd,newpwd,true);
                    }
                    else
                    {
                        StarApp.getMyApplication().showWarnToast(R.string.no_net);
                    }
                }
                break;
        }
    }
//检查密码
    private boolean checkPwd()
    {
        boolean checkPwd = false;
        String pwd=et_originalPwd.getText().toString();
        String newpwd=et_newPwd.getText().toString();
        String newpwdagain=et_againPwd.getText().toString();
        // This warning fires only when all three fields are empty. If only some are empty, the
        // format check below decides.
        if(Utils.isEmpty(pwd)&&Utils.isEmpty(newpwd)&&Utils.isEmpty(newpwdagain))
        {
            //密码输入错误
            StarApp.getMyApplication().showWarnToast(getString(R.string.input_correct_pwd));
        }
        else if (!StringUtils.checkPsw(pwd) || !StringUtils.checkPsw(newpwd) || !StringUtils.checkPsw(newpwdagain))
        {
            //输入密码的 格式
            StarApp.getMyApplication().showWarnToast(getString(R.string.input_correct_pwd_format));
        }else if(!newpwd.equals(newpwdagain))
        {
            //两次密码输入不同
            StarApp.getMyApplication().showWarnToast(getString(R.string.pwd_differ_error));
        }else
        {
           checkPwd=true;
        }
        return checkPwd;
    }

    @Override
    protected void processTaskFinish(int i, int taskId, Object data)
    {
        super.processTaskFinish(i, taskId, data);

        // The dialog is dismissed for any finished task, not only the password task.
        mLoadingDialog.dismiss();
        // 192: change password task
        if(taskId==192)
        {
            if(i==0)
            {
                // On success the data must be a Boolean. A false value shows nothing and leaves
                // the screen open.
                boolean b=(Boolean)data;
                if(b)
                {
                    StarApp.getMyApplication().showOkToast(R.string.change_password_success);
                    finish();
                }
            }
            else
            {
                StarApp.getMyApplication().showErrorToast(data);
            }
        }
    }
}
