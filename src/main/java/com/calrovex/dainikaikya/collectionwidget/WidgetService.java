/*
 * Backs the widget list's remote adapter: each bind returns a new DataProviderNew that serves rows
 * from CollectionWidget's shared list.
 */
package com.calrovex.dainikaikya.collectionwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
    public WidgetService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        System.out.println("sakal inside  RemoteViewsFactory widgetService");
        return new CollectionWidget.DataProviderNew(this, intent);
    }
}
