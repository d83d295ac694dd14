/*
 * Fills a FlightOrderDetailActivity's injected fields. injectMembers first runs the BaseActivity
 * injector on the instance, then sets detailViewModel from its provider; create is the factory
 * that pairs the two.
 */
package com.solberio.android.user.activity;

import com.solberio.android.BaseActivity;
import com.solberio.android.user.viewModel.FlightDetailViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightOrderDetailActivity_MembersInjector implements MembersInjector<FlightOrderDetailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightDetailViewModel> detailViewModelProvider;

  public FlightOrderDetailActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<FlightDetailViewModel> detailViewModelProvider) {  
    // These checks run only when assertions are enabled; otherwise a null is stored as given and
    // fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert detailViewModelProvider != null;
    this.detailViewModelProvider = detailViewModelProvider;
  }

  @Override
  public void injectMembers(FlightOrderDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so base fields are set before the subclass's own
    // field.
    supertypeInjector.injectMembers(instance);
    // Each call takes a fresh get from the provider; whether that yields a new instance depends on
    // the provider's scope.
    instance.detailViewModel = detailViewModelProvider.get();
  }

  public static MembersInjector<FlightOrderDetailActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<FlightDetailViewModel> detailViewModelProvider) {  
      return new FlightOrderDetailActivity_MembersInjector(supertypeInjector, detailViewModelProvider);
  }
}
