/* Page side of the app's JS bridge: PowerJsSdk.call(method, data) posts {method, data, callbackId,
   callbackFunction} to window.JsBridge and resolves with what the app answers through
   PowerJsSdk.callback(callbackId, data). Injected by the app when a page has finished loading. */
(function (w) {
    if (w.PowerJsSdk) return;
    var seq = 0, pending = {};
    w.PowerJsSdk = {
        call: function (method, data) {
            return new Promise(function (resolve) {
                var id = 'cb' + (++seq);
                pending[id] = resolve;
                w.JsBridge.postMessage(JSON.stringify({
                    method: method, data: data || {}, callbackId: id, callbackFunction: 'PowerJsSdk.callback'
                }));
            });
        },
        callback: function (id, data) {
            var resolve = pending[id];
            if (resolve) {
                delete pending[id];
                resolve(data);
            }
        }
    };
})(window);
