// Filled in by PrivacyActivity once a policy page has loaded.
function setCompany(name) { fill('.company', name); }
function textModify(name) { fill('.app', name); }
function setQQ(contact) { fill('.contact', contact); }
function fill(selector, text) { document.querySelectorAll(selector).forEach(function (e) { e.textContent = text; }); }
