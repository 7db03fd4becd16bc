/*
 * Hosts the alarm screens in R.id.ll_content, switching between the RemindFirFragment list and the
 * RemindSecFragment editor. It starts on RemindFirFragment, moves to the editor through change or
 * putAlarm, and goes back through sele. putAlarm also stores the chosen alarm id in the MyApp
 * singleton, where the editor reads it.
 */
package com.rallemex.analyzer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallemex.analyzer.MainActivity;
import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;

public class RemindFragment extends Fragment implements RemindFirFragment.SetChange,
		RemindSecFragment.SeleFir, MainActivity.SetAlarmId{

	private FragmentTransaction ft;
	private View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_remind,container,false);
		FragmentManager fragmentManager = getFragmentManager();
		ft = fragmentManager.beginTransaction();
		RemindFirFragment firFragment = new RemindFirFragment();
		ft.replace(R.id.ll_content,firFragment);
		ft.commit();
		return mView;
	}

	@Override
	public void change(FragmentManager fragmentManager) {
		FragmentTransaction ft = fragmentManager.beginTransaction();

		RemindSecFragment secFragment = new RemindSecFragment();
		ft.replace(R.id.ll_content,secFragment);
		ft.commit();
		
	}

	@Override
	public void sele(FragmentManager manager) {
		FragmentTransaction ft = manager.beginTransaction();
		RemindFirFragment firFragment = new RemindFirFragment();
		ft.replace(R.id.ll_content,firFragment);
		ft.commit();
		
	}

	@Override
	public void putAlarm(int alarmId) {
		// Stored before the editor is created because RemindSecFragment reads alarmId in
		// initClock, where zero means a new alarm.
		MyApp.getInstance().alarmId = alarmId;
		FragmentManager fragmentManager = getFragmentManager();
		ft = fragmentManager.beginTransaction();
		RemindSecFragment secFragment = new RemindSecFragment();
		ft.replace(R.id.ll_content,secFragment);
		ft.commit();
	}

}
