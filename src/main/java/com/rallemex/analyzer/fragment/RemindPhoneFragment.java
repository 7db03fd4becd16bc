/*
 * Hosts the phone and password steps in R.id.ll_content, starting on PerfectPhone. change replaces
 * it with PerfectPwdFragment and back restores a new PerfectPhone. Each switch runs in its own
 * transaction on the manager the child passes in and builds a fresh fragment rather than reusing
 * the old one.
 */
package com.rallemex.analyzer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallemex.analyzer.R;

public class RemindPhoneFragment extends Fragment implements PerfectPhone.SetPwd ,
		PerfectPwdFragment.BackPhone{




	private FragmentTransaction ft;
	private View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the fragment_remind layout, which supplies the ll_content container that these
		// transactions target.
		mView = inflater.inflate(R.layout.fragment_remind,container,false);
		FragmentManager fragmentManager = getFragmentManager();
		ft = fragmentManager.beginTransaction();
		PerfectPhone perfectPhone = new PerfectPhone();
		ft.replace(R.id.ll_content,perfectPhone);
		ft.commit();
		return mView;
	}

	@Override
	public void change(FragmentManager fragmentManager) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		PerfectPwdFragment secFragment = new PerfectPwdFragment();
		ft.replace(R.id.ll_content, secFragment);
		ft.commit();


	}

	@Override
	public void back(FragmentManager manager) {
		FragmentTransaction ft = manager.beginTransaction();
		PerfectPhone perfectPwdFragment = new PerfectPhone();
		ft.replace(R.id.ll_content,perfectPwdFragment);
		ft.commit();
	}
}
